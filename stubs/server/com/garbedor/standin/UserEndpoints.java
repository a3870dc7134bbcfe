/*
 * Stand-in backend (see StandInServer): sign-in and the user's own data.
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

class UserEndpoints {
	static void register(final StandInServer s) {
		// 登录：核对用户名与密码，返回 EbUser 的各字段
		s.on("/api/login", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				JSONObject u = s.find("users", "userName", r.p("userName"));
				if (u == null || !u.optString("userPass").equals(r.p("userPass"))) {
					return StandInServer.error("用户名或密码错误");
				}
				return StandInServer.success().put("data", user(s, u));
			}
		});
	}

	/** The EbUser fields of a user: the stored ones, with the names, types and units of the plant and group. */
	static JSONObject user(StandInServer s, JSONObject u) throws Exception {
		JSONObject o = new JSONObject(u.toString());
		o.remove("userPass");
		JSONObject group = s.find("groups", "id", u.optString("groupPlantId"));
		if (group != null) {
			o.put("groupPlantName", group.getString("name"));
		}
		JSONObject plant = s.find("plants", "id", u.optString("plantInfoId"));
		if (plant != null) {
			o.put("plantInfoName", plant.getString("name"));
			o.put("plantType", plant.getString("type"));
			StringBuilder ids = new StringBuilder();
			StringBuilder names = new StringBuilder();
			JSONArray units = plant.getJSONArray("units");
			for (int i = 0; i < units.length(); i++) {
				ids.append(i > 0 ? "," : "").append(units.getJSONObject(i).getString("id"));
				// 名称各带一个逗号：日报表单去掉末位字符
				names.append(units.getJSONObject(i).getString("name")).append(",");
			}
			o.put("plantInfoUnits", ids.toString());
			o.put("plantInfoUnitNames", names.toString());
		}
		JSONObject def = s.find("plants", "id", u.optString("defaultPlantInfoId"));
		if (def != null) {
			o.put("defaultPlantInfoName", def.getString("name"));
			o.put("defaultPlantType", def.getString("type"));
		}
		return o;
	}
}
