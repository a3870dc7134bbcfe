/*
 * Stand-in backend (see StandInServer): messages.
 * data.messages: per plant and unit; type "0" production events, "1" data interruption alarms;
 * readBy lists the userIds that have opened one.
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class MessageEndpoints {
	/** The fields each type hands to the detail screen, besides type, isRead, station and unitDesc. */
	private static final String[][] FIELDS = { { "typeDesc", "startTime", "endTime", "paraDesc" },
			{ "startTime", "endTime", "tab0Select10", "tab0Textarea8", "tab0Textarea9" } };

	static void register(final StandInServer s) {
		// 消息列表：用户所辖电厂的消息，新的在前，isRead 按该用户
		s.on("/api/message_list", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				JSONObject user = s.find("users", "userId", r.p("userId"));
				if (user == null) {
					return StandInServer.error("用户不存在");
				}
				JSONArray all = s.data.getJSONArray("messages");
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (int i = 0; i < all.length(); i++) {
					JSONObject m = all.getJSONObject(i);
					JSONObject plant = s.find("plants", "id", m.getString("plantId"));
					if (sees(user, plant)) {
						out.add(item(s, m, plant, user.getString("userId")));
					}
				}
				Collections.sort(out, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.optString("startTime").compareTo(a.optString("startTime"));
					}
				});
				return StandInServer.success().put("data", new JSONArray(out));
			}
		});
		// 标记已读：userId 读过 messageNo（type 区分生产事件和数据中断报警）
		s.on("/api/insertreadmessage", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				JSONArray all = s.data.getJSONArray("messages");
				for (int i = 0; i < all.length(); i++) {
					JSONObject m = all.getJSONObject(i);
					if (m.getString("id").equals(r.p("messageNo")) && m.getString("type").equals(r.p("type"))) {
						if (!read(m, r.p("userId"))) {
							m.getJSONArray("readBy").put(r.p("userId"));
						}
						return StandInServer.success();
					}
				}
				return StandInServer.error("消息不存在");
			}
		});
	}

	/** Module 3 sees its plant, module 4 its group's plants, the company modules every plant. */
	private static boolean sees(JSONObject user, JSONObject plant) {
		String module = user.optString("moduleId");
		if ("3".equals(module)) {
			return plant.optString("id").equals(user.optString("plantInfoId"));
		}
		if ("4".equals(module)) {
			return plant.optString("groupId").equals(user.optString("groupPlantId"));
		}
		return true;
	}

	private static boolean read(JSONObject m, String userId) {
		JSONArray by = m.optJSONArray("readBy");
		for (int i = 0; by != null && i < by.length(); i++) {
			if (by.optString(i).equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** A message as the list hands it on: every string the detail screen reads, for this user. */
	private static JSONObject item(StandInServer s, JSONObject m, JSONObject plant, String userId) throws Exception {
		String type = m.getString("type");
		JSONObject unit = null;
		JSONArray units = plant.getJSONArray("units");
		for (int i = 0; i < units.length(); i++) {
			if (units.getJSONObject(i).getString("id").equals(m.getString("unitId"))) {
				unit = units.getJSONObject(i);
			}
		}
		JSONObject o = new JSONObject().put("type", type).put(type.equals("0") ? "idKey" : "bffrminNo", m.getString("id"))
				.put("isRead", read(m, userId) ? "1" : "0").put("station", plant.getString("name"))
				.put("unitDesc", unit.getString("name"));
		for (String f : FIELDS[Integer.parseInt(type)]) {
			o.put(f, m.getString(f));
		}
		if (type.equals("0")) {
			// 当前值：事件开始那天机组的负荷
			int[] d = Figures.date(m.getString("startTime"));
			o.put("value", String.format(Locale.ROOT, "%.1fMW", new Figures(s).load(plant, unit, d[0], d[1], d[2])));
		}
		return o;
	}
}
