/*
 * Provides one shared helper object that each page binds to itself through getInstance. It offers
 * full-screen setup, config-based URLs, dp/px conversion, a blank-string check and a JSON request
 * body. Instance methods use whichever activity was bound last, so getInstance must run before any
 * of them. The config file is read on the first getURL and then cached for the life of the
 * process. compareDate and parseDate are static and do not need an instance.
 */
package com.garbedor.util;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * 通用变量类：每个页面在 onCreate 里用 getInstance(this) 取得，取得时绑定到该页面
 */
public class CommonFields {
	private static final String TAG = "CommonFields";
	/** 配置文件（assets），URL_BASE 加各接口的路径 */
	private static final String CONFIG_FILE = "config.properties";
	private static final String KEY_BASE = "URL_BASE";

	/**
	 * Kept in a static field, so the instance also keeps a reference to the last bound page until
	 * the next getInstance call.
	 */
	private static CommonFields instance;
	/**
	 * Loaded once and shared. If reading the file fails, the empty Properties is still cached, so
	 * every URL then resolves to an empty base.
	 */
	private static Properties config;

	/** 最近一次 getInstance 传入的页面 */
	private Activity activity;

	private CommonFields() {
	}

	/**
	 * 取得实例并绑定到传入的页面（每次调用都重新绑定，setFullScreen 作用于该页面）
	 */
	public static synchronized CommonFields getInstance(Activity activity) {
		if (instance == null) {
			instance = new CommonFields();
		}
		// Rebound on every call, so after page B calls getInstance, earlier callers of
		// setFullScreen or dip2px also act on page B.
		instance.activity = activity;
		return instance;
	}

	/**
	 * 无标题 + 全屏，须在 setContentView 之前调用；不设置内容
	 */
	public void setFullScreen() {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 接口地址：URL_BASE + key 对应的路径（不带查询串）
	 */
	public String getURL(String key) {
		Properties p = loadConfig();
		String path = p.getProperty(key);
		// A missing key logs an error and falls back to an empty path, so the result is just
		// URL_BASE.
		if (path == null) {
			Log.e(TAG, "no url for " + key);
			path = "";
		}
		// Only the path is trimmed. Example: with URL_BASE "a/" and a stored path of " b ", the
		// result is "a/b".
		return p.getProperty(KEY_BASE, "") + path.trim();
	}

	/**
	 * Synchronized on the single instance, which is enough because getInstance only ever hands out
	 * that one object.
	 */
	private synchronized Properties loadConfig() {
		if (config == null) {
			Properties p = new Properties();
			InputStream in = null;
			try {
				in = activity.getApplicationContext().getAssets().open(CONFIG_FILE);
				p.load(in);
			} catch (Exception e) {
				Log.e(TAG, "cannot read " + CONFIG_FILE, e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			config = p;
		}
		return config;
	}

	/** dp 转 px */
	public int dip2px(float dpValue) {
		float scale = activity.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. 10dp at density 2.75 is 27.5 + 0.5 = 28.0, which gives
		// 28px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** px 转 dp */
	public int px2dip(float pxValue) {
		float scale = activity.getResources().getDisplayMetrics().density;
		// Example: 28px at density 2.75 is about 10.18; adding 0.5 gives 10.68, which truncates to
		// 10dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 为空判断：null、空白、"null"（JSON 的 null 取字符串后），以及含有空白字符的字符串
	 */
	public boolean isNull(String str) {
		if (str == null || str.trim().length() == 0 || "null".equals(str.trim())) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把参数转成 JSON 请求体（UTF-8）
	 */
	public HttpEntity entityBreak(JSONObject params) {
		StringEntity entity = new StringEntity(params.toString(), "UTF-8");
		entity.setContentType("application/json");
		return entity;
	}

	/**
	 * 比较两个时间（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"）：前者早返回 -1，晚返回 1，相同或无法解析返回 0
	 */
	public static int compareDate(String date1, String date2) {
		Date d1 = parseDate(date1);
		Date d2 = parseDate(date2);
		// A string that cannot be parsed counts as equal to anything, so callers cannot tell it
		// from a real tie.
		if (d1 == null || d2 == null) {
			return 0;
		}
		if (d1.getTime() < d2.getTime()) {
			return -1;
		} else if (d1.getTime() > d2.getTime()) {
			return 1;
		}
		return 0;
	}

	private static Date parseDate(String str) {
		if (str == null) {
			return null;
		}
		// The date-and-time pattern must come first. parse(String) ignores trailing text, so
		// "yyyy-MM-dd" would accept a full timestamp and drop its time. A date-only string fails
		// the first pattern and parses as midnight.
		String[] patterns = { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			// A new formatter is made for each attempt, so no SimpleDateFormat state is shared
			// between calls or threads.
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			try {
				return format.parse(str.trim());
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return null;
	}
}
