/*
 * Turns loopj callbacks into two JSON callbacks for the activities. onSuccess decodes the body
 * with the handler's charset, parses it, and sends it to success or error based on its "result"
 * field. onFailure and parse errors build a small error object through errorJson, so error always
 * receives a JSONObject that has an "error" key or is the server's own reply. onFinish, which
 * loopj calls after either path, dismisses the dialog.
 */
package com.garbedor.http;

import android.app.Dialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口回调（loopj 1.4.4）：响应体为 JSON 对象。
 * result 存在且不是 "success" 的交给 error，其他交给 success；
 * 请求失败或响应体读不出时交给 error：{result:"error", error:"原因"}。
 * 请求结束时关闭传入的对话框（可为 null）。
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {
	protected Context context;
	protected Dialog dialog;

	public HttpResponseHandler(Context context, Dialog dialog) {
		super();
		this.context = context;
		this.dialog = dialog;
	}

	/** 成功：整个响应 JSON */
	public abstract void success(JSONObject jsonObject);

	/** 失败：响应 JSON，或 {result:"error", error:"原因"} */
	public abstract void error(JSONObject jsonObject);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject json;
		try {
			// A null body becomes "", which fails to parse and so reaches error as a parse
			// failure.
			String body = responseBody == null ? "" : new String(responseBody, getCharset());
			json = new JSONObject(body);
		} catch (Exception e) {
			error(errorJson("数据解析错误: " + e.getMessage()));
			return;
		}
		// A reply without a "result" key goes to success, so callers check for their own data, as
		// login does with "data".
		if (json.has("result") && !"success".equals(json.optString("result"))) {
			error(json);
		} else {
			success(json);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
		String message = null;
		// The throwable's message is preferred; toString is the fallback when the message is null.
		if (throwable != null) {
			message = throwable.getMessage();
			if (message == null) {
				message = throwable.toString();
			}
		}
		if (message == null) {
			// Used only when there is no throwable, e.g. a 500 status with none gives "请求失败(500)".
			message = "请求失败(" + statusCode + ")";
		}
		error(errorJson(message));
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// The dismiss call is guarded because the reply can arrive after the owning screen has
		// already closed.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// 页面已关闭
				e.printStackTrace();
			}
		}
	}

	private static JSONObject errorJson(String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", "error");
			json.put("error", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
