/*
 * Adds no behaviour of its own; the constructor only hands the context and dialog on to
 * HttpResponseHandler.
 */
package com.garbedor.http;

import android.app.Dialog;
import android.content.Context;

/**
 * 与 HttpResponseHandler 相同的回调（天气请求使用）
 */
public abstract class MyHttpResponse extends HttpResponseHandler {

	public MyHttpResponse(Context context, Dialog dialog) {
		super(context, dialog);
	}
}
