/*
 * Stand-in backend (see StandInServer): the thermal plant plan and the monthly reports.
 */
package com.garbedor.standin;

class PlanEndpoints {
	static void register(final StandInServer s) {
	}
}
