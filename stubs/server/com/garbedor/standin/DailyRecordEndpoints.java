/*
 * Stand-in backend (see StandInServer): daily reports.
 */
package com.garbedor.standin;

class DailyRecordEndpoints {
	static void register(final StandInServer s) {
	}
}
