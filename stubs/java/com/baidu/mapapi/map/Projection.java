/*
 * com.baidu.mapapi.map.Projection: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * Converts between LatLng and pixels of the MapView, from its current centre and zoom (Mercator).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toScreenLocation(LatLng latLng) {
		return mapView.toScreen(latLng);
	}

	public LatLng fromScreenLocation(Point point) {
		return mapView.fromScreen(point.x, point.y);
	}
}
