/*
 * Stand-in backend (see StandInServer): the production list and plant search.
 */
package com.garbedor.standin;

class ProduceEndpoints {
	static void register(final StandInServer s) {
	}
}
