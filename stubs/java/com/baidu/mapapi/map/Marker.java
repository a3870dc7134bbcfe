/*
 * com.baidu.mapapi.map.Marker: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * A marker kept by its BaiduMap and drawn by the MapView at its position (icon bottom centre).
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	final LatLng position;
	final BitmapDescriptor icon;
	float alpha = 1f;
	private Bundle extraInfo;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		super(map);
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
		map.invalidateView();
	}
}
