/*
 * Stand-in backend (see StandInServer): financial reports.
 */
package com.garbedor.standin;

class FinanceEndpoints {
	static void register(final StandInServer s) {
	}
}
