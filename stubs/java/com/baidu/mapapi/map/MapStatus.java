/*
 * com.baidu.mapapi.map.MapStatus: Stand-in for the Baidu map Android SDK (not served by any registry). A plain stand-in written from
 * the app's calls in MapActivity, not the maker's code; only the members the app calls.
 * The map centre and zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only centre and zoom; Baidu's MapStatus also has rotate and overlook.
 */
public final class MapStatus {

	/** 地图中心 */
	public final LatLng target;
	/** 缩放级别 */
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {

		private LatLng target;
		private float zoom = Float.NaN;

		public Builder() {
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/** 没有设置的项 (target 为 null, zoom 为 NaN) 在 setMapStatus 时保持原值 */
		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}
}
