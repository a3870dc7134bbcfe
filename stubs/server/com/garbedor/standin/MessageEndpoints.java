/*
 * Stand-in backend (see StandInServer): messages.
 */
package com.garbedor.standin;

class MessageEndpoints {
	static void register(final StandInServer s) {
	}
}
