/*
 * com.baidu.mapapi.map.MapView: Stand-in for the Baidu map Android SDK (not served by any registry).
 * A plain stand-in written from the app's calls in MapActivity, not the maker's code; only the members
 * the app calls.
 * An Android view (from a layout or from code) holding one BaiduMap. No tiles are drawn: it fills a plain
 * background, draws each marker's icon (bottom centre at its position, with its alpha) and shows the info
 * window as a child view. Positions come from the map status (centre, zoom) in a Mercator projection.
 * A tap (press and release without moving) goes to BaiduMap, which hands it to the listeners.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends ViewGroup {

	private static final int BACKGROUND_COLOR = 0xFF14213A;
	/** 没有图标尺寸时标记的边长 (dp) */
	private static final int DEFAULT_ICON_DP = 24;

	private final BaiduMap map;
	private View infoView;
	private final Map<Integer, Drawable> icons = new HashMap<Integer, Drawable>();
	private final Rect bounds = new Rect();

	private float downX, downY;
	private boolean tapping = false;
	private final int touchSlop;

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public MapView(Context context, BaiduMapOptions options) {
		// The options are ignored here, whereas the Baidu MapView applies them when it is built.
		this(context, (AttributeSet) null);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 不画底图, 自定义样式无处可用 */
	public static void setMapCustomEnable(boolean enable) {
	}

	/** 不画底图, 自定义样式无处可用 */
	public static void setCustomMapStylePath(String path) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.onLoaded();
			}
		});
	}

	// ---- 信息窗 ----

	void showInfoView(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		infoView = view;
		addView(view);
	}

	void removeInfoView(View view) {
		removeView(view);
		if (infoView == view) {
			infoView = null;
		}
	}

	// ---- 投影 ----

	/** 整个世界的像素宽度 */
	private double worldSize() {
		return 256 * Math.pow(2, map.mapStatus.zoom - 2) * getResources().getDisplayMetrics().density;
	}

	private static double mercatorY(double latitude) {
		double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
		return Math.log(Math.tan(Math.PI / 4 + lat / 2));
	}

	Point toScreen(LatLng latLng) {
		LatLng center = map.mapStatus.target;
		double world = worldSize();
		double x = getWidth() / 2.0 + (latLng.longitude - center.longitude) / 360.0 * world;
		double y = getHeight() / 2.0 - (mercatorY(latLng.latitude) - mercatorY(center.latitude)) / (2 * Math.PI) * world;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	LatLng fromScreen(int x, int y) {
		LatLng center = map.mapStatus.target;
		double world = worldSize();
		double longitude = center.longitude + (x - getWidth() / 2.0) * 360.0 / world;
		double merc = mercatorY(center.latitude) - (y - getHeight() / 2.0) * 2 * Math.PI / world;
		double latitude = Math.toDegrees(2 * Math.atan(Math.exp(merc)) - Math.PI / 2);
		return new LatLng(latitude, longitude);
	}

	// ---- 标记 ----

	private Drawable iconOf(Marker marker) {
		if (marker.icon == null) {
			return null;
		}
		Integer resId = marker.icon.resId;
		if (!icons.containsKey(resId)) {
			Drawable drawable = null;
			try {
				drawable = getResources().getDrawable(resId).mutate();
			} catch (RuntimeException e) {
				// 资源不存在时只画不出图标, 仍可点击
			}
			icons.put(resId, drawable);
		}
		return icons.get(resId);
	}

	/** 标记图标所占的像素区域, 底边中点在标记位置; 没有位置时返回 false */
	private boolean markerBounds(Marker marker, Rect out) {
		if (marker.position == null) {
			return false;
		}
		Drawable icon = iconOf(marker);
		int defaultSize = (int) (DEFAULT_ICON_DP * getResources().getDisplayMetrics().density);
		int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : defaultSize;
		int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : defaultSize;
		Point p = toScreen(marker.position);
		out.set(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		return true;
	}

	/** 坐标处最上面 (最后加入) 的标记 */
	Marker markerAt(float x, float y) {
		Rect r = new Rect();
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			if (markerBounds(marker, r) && r.contains((int) x, (int) y)) {
				return marker;
			}
		}
		return null;
	}

	// ---- 测量, 布局, 绘制, 触摸 ----

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 像地图一样占满给出的空间
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumHeight() : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (infoView != null) {
			measureChild(infoView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (infoView != null && map.infoWindow != null && map.infoWindow.position != null) {
			Point p = toScreen(map.infoWindow.position);
			int w = infoView.getMeasuredWidth();
			int h = infoView.getMeasuredHeight();
			int left = p.x - w / 2;
			int bottom = p.y + map.infoWindow.yOffset;
			infoView.layout(left, bottom - h, left + w, bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND_COLOR);
		for (Marker marker : map.markers) {
			Drawable icon = iconOf(marker);
			if (icon != null && markerBounds(marker, bounds)) {
				icon.setBounds(bounds);
				icon.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, marker.alpha))));
				icon.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapping = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A move only cancels the tap; the map is not panned or zoomed by drag or pinch here,
			// unlike the Baidu MapView.
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				tapping = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (tapping) {
				tapping = false;
				map.onTap(event.getX(), event.getY());
			}
			return true;
		default:
			tapping = false;
			return true;
		}
	}
}
