/*
 * Stand-in backend (see StandInServer): the user's own pages: password, version and update, debug pages.
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MyEndpoints {
	static void register(final StandInServer s) throws Exception {
		// 修改密码：核对旧密码后改为新密码；出错时 App 读 success 字段作提示
		s.on("/api/update_password", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				JSONObject u = s.find("users", "userName", r.p("userName"));
				if (u == null) {
					return new JSONObject().put("result", "error").put("success", "用户不存在");
				}
				if (!u.optString("userPass").equals(r.p("oldPass"))) {
					return new JSONObject().put("result", "error").put("success", "旧密码错误");
				}
				u.put("userPass", r.p("newPass"));
				return StandInServer.success();
			}
		});
		// 检查版本：当前发布的版本号和安装包地址（本服务的 /download/...）
		final JSONObject release = s.data.getJSONObject("appRelease");
		final String apkPath = "/download/" + release.getString("file");
		s.on("/api/checkversion_url", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				return StandInServer.success().put("version", release.getString("version")).put("apkUrl", base() + apkPath);
			}
		});
		// 安装包：一个 zip，只记着发布的版本号
		s.on(apkPath, new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(b);
				zip.putNextEntry(new ZipEntry("version"));
				zip.write(release.getString("version").getBytes(StandardCharsets.UTF_8));
				zip.close();
				return b.toByteArray();
			}
		});
		// 数据调试：调试页列表，链接指向本服务
		s.on("/api/data_debugging", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				JSONArray pages = s.data.getJSONArray("debugPages");
				JSONArray out = new JSONArray();
				for (int i = 0; i < pages.length(); i++) {
					JSONObject p = pages.getJSONObject(i);
					out.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
							.put("link", base() + p.getString("path")));
				}
				return new JSONObject().put("data", out);
			}
		});
	}

	/** This server's address, as the app reaches it. */
	static String base() {
		return "http://127.0.0.1:" + StandInServer.port();
	}
}
