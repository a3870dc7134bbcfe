/*
 * Stand-in backend (see StandInServer): the user's own pages: password, version and update, debug pages.
 */
package com.garbedor.standin;

class MyEndpoints {
	static void register(final StandInServer s) {
	}
}
