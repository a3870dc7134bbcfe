/*
 * com.baidu.mapapi.map.BaiduMapOptions: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * The app passes default options only, so there is nothing to hold.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	public BaiduMapOptions() {
	}
}
