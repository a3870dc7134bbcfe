/*
 * Stand-in backend (see StandInServer): daily reports. Each plant has a report for each of the last
 * dailyRecords.days days, computed from the figures of that day; a report the app posts is kept in
 * dailyRecords.posted and replaces the computed one of its date. Records carry every field the list and
 * the forms read, as strings: recordType "1" (thermal, with unitList) or "2" (wind and solar).
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.garbedor.standin.CoalEnvironmentEndpoints.fmt;

class DailyRecordEndpoints {
	private static final int PAGE = 15;

	static void register(final StandInServer s) throws Exception {
		final Figures f = new Figures(s);
		final JSONObject cfg = s.data.getJSONObject("dailyRecords");
		// 上报记录：按电厂、类型、时间段筛选，按上报时间排序，每页 15 条
		s.on("/api/dailyrecordlist", r -> {
			JSONObject plant = s.find("plants", "id", r.p("plantInfoId"));
			if (plant == null) {
				return StandInServer.error("没有该电厂");
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			Set<String> posted = new HashSet<String>();
			JSONArray postedRecords = cfg.getJSONArray("posted");
			for (int i = 0; i < postedRecords.length(); i++) {
				if (postedRecords.getJSONObject(i).getString("plantInfoId").equals(plant.getString("id"))) {
					list.add(postedRecords.getJSONObject(i));
					posted.add(postedRecords.getJSONObject(i).getString("RECORDDATE"));
				}
			}
			Calendar c = Calendar.getInstance();
			String now = time(c.getTime());
			for (int i = 0; i < cfg.getInt("days"); i++) {
				String time = day(c) + " " + cfg.getString("time");
				c.add(Calendar.DAY_OF_MONTH, -1);
				// 今天的还没到上报时间时没有
				if (!posted.contains(day(c)) && time.compareTo(now) <= 0) {
					list.add(record(s, f, plant, c, time));
				}
			}
			String from = r.p("startTime"), to = r.p("endTime");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : list) {
				String t = o.getString("RECORDTIME");
				if (o.getString("recordType").equals(r.p("recordType"))
						&& (from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) <= 0)) {
					out.add(o);
				}
			}
			final int sign = "desc".equals(r.p("order")) ? -1 : 1;
			out.sort((a, b) -> sign * (a.optString("RECORDTIME") + a.optString("ID")).compareTo(b.optString("RECORDTIME") + b.optString("ID")));
			int start = (Integer.parseInt(r.p("startIndex").isEmpty() ? "1" : r.p("startIndex")) - 1) * PAGE;
			return StandInServer.success().put("count", out.size())
					.put("dailyInfoList", new JSONArray(out.subList(Math.min(start, out.size()), Math.min(start + PAGE, out.size()))));
		});
		// 填报：记到用户的电厂，日期取 RECORDDATE 的 yyyy-MM-dd，上报时间为现在；机组未填的电量记为 0
		s.on("/api/dailyrecord", r -> {
			JSONObject rec = new JSONObject(r.body);
			JSONObject user = s.find("users", "userId", rec.optString("userId"));
			JSONObject plant = user == null ? null : s.find("plants", "id", user.optString("plantInfoId"));
			if (plant == null || rec.optString("RECORDDATE").length() < 10) {
				return StandInServer.error(plant == null ? "该用户没有电厂" : "缺少日期");
			}
			String now = time(new Date());
			JSONArray units = rec.optJSONArray("unitList");
			for (int i = 0; units != null && i < units.length(); i++) {
				for (String k : new String[] { "FDL", "XJFDL" }) {
					if (units.getJSONObject(i).optString(k).trim().isEmpty()) {
						units.getJSONObject(i).put(k, "0");
					}
				}
			}
			rec.put("RECORDDATE", rec.getString("RECORDDATE").substring(0, 10)).put("RECORDTIME", now)
					.put("plantInfoId", plant.getString("id")).put("ID", plant.getString("id") + now.replaceAll("\\D", ""));
			// 同一天再填报时替换先前的
			JSONArray postedRecords = cfg.getJSONArray("posted");
			for (int i = postedRecords.length() - 1; i >= 0; i--) {
				if (postedRecords.getJSONObject(i).getString("plantInfoId").equals(plant.getString("id"))
						&& postedRecords.getJSONObject(i).getString("RECORDDATE").equals(rec.getString("RECORDDATE"))) {
					postedRecords.remove(i);
				}
			}
			postedRecords.put(rec);
			return StandInServer.success().put("ID", rec.getString("ID"));
		});
	}

	private static String time(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
	}

	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
	}

	/** The computed report of a plant for day c, filed at time. */
	private static JSONObject record(StandInServer s, Figures f, JSONObject plant, Calendar c, String time) throws Exception {
		JSONObject cfg = s.data.getJSONObject("dailyRecords");
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
		double gen = 0, capacity = 0;
		JSONArray units = new JSONArray();
		JSONArray all = plant.getJSONArray("units");
		for (int i = 0; i < all.length(); i++) {
			JSONObject u = all.getJSONObject(i);
			double g = f.dayGeneration(plant, u, y, m, d);
			gen += g;
			capacity += u.getDouble("capacity");
			units.put(new JSONObject().put("UNITID", u.getString("id")).put("UNITNAME", u.getString("name"))
					.put("STATUS", "运行").put("REASON", "无").put("FDL", fmt(g)).put("XJFDL", "0"));
		}
		double onGrid = f.onGrid(plant, gen);
		JSONObject o = new JSONObject().put("ID", plant.getString("id") + day(c).replace("-", "")).put("plantInfoId", plant.getString("id"))
				.put("RECORDDATE", day(c)).put("RECORDTIME", time).put("SWDL", fmt(onGrid)).put("SJHB", cfg.getString("report"));
		if ("1".equals(plant.getString("type"))) {
			JSONObject t = cfg.getJSONObject("thermal");
			JSONObject per = t.getJSONObject("perGeneration"), fixed = t.getJSONObject("fixed");
			for (Iterator<String> it = per.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, fmt(gen * per.getDouble(k)));
			}
			for (Iterator<String> it = fixed.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, fixed.getString(k));
			}
			// 来煤按当天的日系数浮动；当日存煤 = 昨日存煤 + 来煤 - 耗煤
			double stock = capacity * t.getDouble("stockPerMW"), coal = gen * per.getDouble("HML");
			double in = coal * s.data.getJSONObject("profile").getJSONArray("dayFactors").getDouble((d + 14) % 31);
			return o.put("recordType", "1").put("CYDL", fmt(gen - onGrid)).put("ZRCML", fmt(stock)).put("LML", fmt(in))
					.put("DRCML", fmt(stock + in - coal)).put("unitList", units);
		}
		JSONObject rates = s.data.getJSONObject("newEnergy").getJSONObject("rates").getJSONObject(plant.getString("type"));
		o.put("GZQFDL", "").put("XDQFDL", "").put("GZQGDL", "").put("XDQGDL", "");
		for (Iterator<String> it = rates.keys(); it.hasNext();) {
			String k = it.next();
			o.put(k, fmt(gen * rates.getDouble(k)));
		}
		return o.put("recordType", "2").put("FDL", fmt(gen)).put("YDL", fmt(gen - onGrid + gen * rates.getDouble("GWDL")));
	}
}
