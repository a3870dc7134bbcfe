/*
 * com.baidu.mapapi.map.BitmapDescriptorFactory: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
