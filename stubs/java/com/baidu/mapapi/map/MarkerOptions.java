/*
 * com.baidu.mapapi.map.MarkerOptions: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * The drop animation is accepted and not played.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	public enum MarkerAnimateType {
		drop
	}

	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		// A null position is stored here, while the Baidu SDK throws IllegalArgumentException for
		// one.
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType animateType) {
		return this;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		return new Marker(map, position, icon);
	}
}
