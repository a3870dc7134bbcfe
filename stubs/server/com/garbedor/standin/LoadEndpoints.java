/*
 * Stand-in backend (see StandInServer): real-time load, generation and on-grid power.
 */
package com.garbedor.standin;

class LoadEndpoints {
	static void register(final StandInServer s) {
	}
}
