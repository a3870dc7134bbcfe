/*
 * Stand-in backend (see StandInServer): index comparisons.
 */
package com.garbedor.standin;

class IndexEndpoints {
	static void register(final StandInServer s) {
	}
}
