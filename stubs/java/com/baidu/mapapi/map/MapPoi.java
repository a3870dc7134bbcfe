/*
 * com.baidu.mapapi.map.MapPoi: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * Only a parameter type of OnMapClickListener.onMapPoiClick; the stand-in draws no base map, so it
 * has no points of interest to report.
 */
package com.baidu.mapapi.map;

public class MapPoi {

	/**
	 * Unlike Baidu's MapPoi, has no name or position.
	 */
	MapPoi() {
	}
}
