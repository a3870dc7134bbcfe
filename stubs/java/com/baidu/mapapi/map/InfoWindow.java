/*
 * com.baidu.mapapi.map.InfoWindow: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * A view shown on the map: MapView places it with its bottom centre at the position, moved by yOffset
 * pixels (negative = up). It is a real child view, so its own click listener works.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
