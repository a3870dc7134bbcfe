/*
 * Stand-in backend (see StandInServer): the wind and solar plant plan.
 */
package com.garbedor.standin;

class PlanNewEnergyEndpoints {
	static void register(final StandInServer s) {
	}
}
