/*
 * Reads the display metrics once, at construction, and reports the screen width and height in
 * pixels from them.
 */
package com.garbedor.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（px）
 */
public class DensityUtil {
	private final DisplayMetrics dm;

	public DensityUtil(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	/** 屏幕宽度 */
	public int getWidth() {
		return dm.widthPixels;
	}

	/** 屏幕高度 */
	public int getHeight() {
		return dm.heightPixels;
	}
}
