/*
 * com.baidu.mapapi.map.MapStatusUpdateFactory: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
