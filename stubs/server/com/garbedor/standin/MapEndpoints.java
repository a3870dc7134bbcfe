/*
 * Stand-in backend (see StandInServer): the plant map.
 */
package com.garbedor.standin;

class MapEndpoints {
	static void register(final StandInServer s) {
	}
}
