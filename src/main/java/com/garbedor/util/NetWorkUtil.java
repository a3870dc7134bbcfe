/*
 * Checks whether a network is connected and runs a blocking GET request. The query values are
 * URL-encoded before the URL is built. Every failure, including a non-200 status, comes back as an
 * empty string.
 */
package com.garbedor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络工具
 */
public class NetWorkUtil {
	/**
	 * In milliseconds. It applies to both the connect and the read, so a stalled request can take
	 * up to 40 seconds.
	 */
	private static final int TIMEOUT = 20000;

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network means getActiveNetworkInfo returns null, and the method reports false.
		return info != null && info.isConnected();
	}

	/**
	 * 同步 GET（须在子线程调用）：url + "?" + query，query 形如 "a=1&b=2"，各值在这里编码。
	 * 返回响应体，失败时返回 ""
	 */
	public static String requestGET(String url, String query) {
		HttpURLConnection conn = null;
		try {
			String fullUrl = url;
			// With a null or empty query the URL is used as is, without a trailing "?".
			if (query != null && query.length() > 0) {
				fullUrl += "?" + encodeQuery(query);
			}
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200, including other 2xx codes, returns "", so callers cannot
			// tell it apart from a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				// The connection is released on every path, including early returns and
				// exceptions.
				conn.disconnect();
			}
		}
	}

	/** 逐个编码参数值（如时间里的空格、冒号） */
	private static String encodeQuery(String query) throws Exception {
		StringBuilder sb = new StringBuilder();
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (i > 0) {
				sb.append('&');
			}
			// Splits only at the first "=", and keys are not encoded. Example: "k=a=b&n=x y"
			// becomes "k=a%3Db&n=x+y", and a part with no "=" is copied unchanged.
			int eq = pairs[i].indexOf('=');
			if (eq < 0) {
				sb.append(pairs[i]);
			} else {
				sb.append(pairs[i].substring(0, eq + 1));
				sb.append(URLEncoder.encode(pairs[i].substring(eq + 1), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
