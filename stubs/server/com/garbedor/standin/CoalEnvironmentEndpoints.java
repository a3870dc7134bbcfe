/*
 * Stand-in backend (see StandInServer): coal and environmental monitoring.
 */
package com.garbedor.standin;

class CoalEnvironmentEndpoints {
	static void register(final StandInServer s) {
	}
}
