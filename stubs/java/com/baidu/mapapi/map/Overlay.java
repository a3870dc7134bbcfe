/*
 * com.baidu.mapapi.map.Overlay: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * Base of everything added to a BaiduMap (here only markers).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}
}
