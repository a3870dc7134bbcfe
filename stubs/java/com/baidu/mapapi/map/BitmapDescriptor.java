/*
 * com.baidu.mapapi.map.BitmapDescriptor: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * Holds the drawable resource of a marker icon; MapView draws it.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	/**
	 * Holds only a resource id, unlike Baidu's Bitmap-backed descriptor.
	 */
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
