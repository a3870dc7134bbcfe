/*
 * com.baidu.mapapi.map.BaiduMap: Stand-in for the Baidu map Android SDK (not served by any registry).
 * A plain stand-in written from the app's calls in MapActivity, not the maker's code; only the members
 * the app calls, plus a few marked "stand-in only" for tests.
 * Holds the markers (in a list, in the order added), the one info window and the map status of its
 * MapView, and hands taps from the MapView to the listeners: a tap on a marker's icon goes to the marker
 * listener, any other tap on the map to the map-click listener (there are no POIs without a base map).
 * The map counts as loaded once its MapView is attached to a window.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	/** 默认中心与级别, 与真实地图打开时相近 */
	MapStatus mapStatus = new MapStatus(new LatLng(39.915071, 116.403907), 12f);

	private OnMapLoadedCallback loadedCallback;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private boolean loaded = false;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		this.loadedCallback = callback;
		if (loaded && callback != null) {
			// 已经加载过, 仍然异步通知一次
			mapView.post(new Runnable() {
				@Override
				public void run() {
					if (loadedCallback != null) {
						loadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay(this);
		// Only Marker overlays are kept, and MapView draws only markers, so any other overlay is
		// returned but never shown here, whereas the Baidu SDK draws every overlay added.
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		invalidateView();
		return overlay;
	}

	/** 清除所有覆盖物和信息窗 */
	public void clear() {
		markers.clear();
		hideInfoWindow();
		invalidateView();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.showInfoView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeInfoView(infoWindow.view);
			infoWindow = null;
		}
	}

	public Projection getProjection() {
		return new Projection(mapView);
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus status = update.status;
		LatLng target = status.target != null ? status.target : mapStatus.target;
		float zoom = Float.isNaN(status.zoom) ? mapStatus.zoom : status.zoom;
		mapStatus = new MapStatus(target, zoom);
		// 中心或级别变了, 标记和信息窗的位置都要重新计算
		mapView.requestLayout();
		invalidateView();
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** stand-in only (tests): the markers on the map, in the order added */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** stand-in only (tests): the view of the info window shown, or null */
	public View getInfoWindowView() {
		return infoWindow == null ? null : infoWindow.view;
	}

	/** stand-in only (tests): a tap on this marker, as MapView hands it on */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** stand-in only (tests): a tap on the map away from markers, as MapView hands it on */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** MapView 挂到窗口后调用一次 */
	void onLoaded() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	/** MapView 上的一次点击 (像素坐标) */
	void onTap(float x, float y) {
		Marker marker = mapView.markerAt(x, y);
		if (marker != null) {
			performMarkerClick(marker);
		} else {
			performMapClick(mapView.fromScreen(Math.round(x), Math.round(y)));
		}
	}

	void invalidateView() {
		mapView.invalidate();
	}
}
