/*
 * com.baidu.mapapi.map.OverlayOptions: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * Describes an overlay; BaiduMap.addOverlay builds the overlay from it.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay(BaiduMap map);
}
