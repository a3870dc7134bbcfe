/*
 * com.baidu.mapapi.model.LatLng: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 */
package com.baidu.mapapi.model;

/** 经纬度 (度) */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "LatLng(" + latitude + ", " + longitude + ")";
	}
}
