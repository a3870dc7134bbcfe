/*
 * Stand-in backend (see StandInServer): index comparisons.
 * A month's figure of the selected plants (generation, on-grid energy, coal burnt, coal in stock at the
 * month's end) against the same month of the year before (同比) and the month before (环比).
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class IndexEndpoints {
	static void register(final StandInServer s) {
		final CoalEnvironmentEndpoints c = new CoalEnvironmentEndpoints(s);
		final Figures f = new Figures(s);
		// 指标同比环比：type 1 发电量、2 上网电量、3 耗煤量、4 存煤量；queryTime 为 yyyy-MM
		s.on("/api/index_title", r -> {
			Calendar m = month(r.p("queryTime"));
			if (m.after(Calendar.getInstance())) {
				return StandInServer.error("所选月份暂无数据");
			}
			String type = r.p("type");
			if (!type.matches("[1-4]")) {
				return StandInServer.error("未知的指标类型");
			}
			List<JSONObject> plants = f.plants(r);
			Calendar lastYear = (Calendar) m.clone();
			lastYear.add(Calendar.YEAR, -1);
			Calendar lastMonth = (Calendar) m.clone();
			lastMonth.add(Calendar.MONTH, -1);
			double now = value(f, c, type, plants, m);
			JSONObject o = StandInServer.success();
			compare(o, "One", "1", now, value(f, c, type, plants, lastYear), m, lastYear);
			compare(o, "Two", "2", now, value(f, c, type, plants, lastMonth), m, lastMonth);
			return o;
		});
		// 电量表：每台机组当月发电量 targetOne、其电厂当月上网电量 targetTwo、本机组上网电量 targetThree
		s.on("/api/index_power_table_date", r -> {
			Calendar m = month(r.p("queryTime"));
			int y = m.get(Calendar.YEAR), mo = m.get(Calendar.MONTH) + 1;
			return CoalEnvironmentEndpoints.tree(f.plants(r), p -> {
				JSONArray units = p.getJSONArray("units");
				double[] g = new double[units.length()];
				double plant = 0;
				for (int i = 0; i < g.length; i++) {
					plant += g[i] = f.monthGeneration(p, units.getJSONObject(i), y, mo);
				}
				JSONArray child = new JSONArray();
				for (int i = 0; i < g.length; i++) {
					child.put(new JSONObject().put("name", units.getJSONObject(i).getString("name"))
							.put("id", units.getJSONObject(i).getString("id"))
							.put("targetOne", CoalEnvironmentEndpoints.fmt(g[i]))
							.put("targetTwo", CoalEnvironmentEndpoints.fmt(f.onGrid(p, plant)))
							.put("targetThree", CoalEnvironmentEndpoints.fmt(f.onGrid(p, g[i]))));
				}
				return new JSONObject().put("child", child);
			});
		});
		// 煤炭表：每厂当月耗煤量 targetOne、上年同月耗煤量 targetTwo、月末存煤量 targetThree
		s.on("/api/index_coal_table_date", r -> {
			Calendar m = month(r.p("queryTime"));
			int y = m.get(Calendar.YEAR), mo = m.get(Calendar.MONTH) + 1;
			return CoalEnvironmentEndpoints.tree(f.plants(r), p -> new JSONObject()
					.put("targetOne", CoalEnvironmentEndpoints.fmt(c.monthCoal(p, y, mo)))
					.put("targetTwo", CoalEnvironmentEndpoints.fmt(c.monthCoal(p, y - 1, mo)))
					.put("targetThree", CoalEnvironmentEndpoints.fmt(c.stock(p, y, mo, Figures.daysIn(y, mo)))));
		});
	}

	/** The first day of a "yyyy-MM" month; a month 00 (the app's January default) is December before. */
	static Calendar month(String q) {
		int[] d = Figures.date(q);
		Calendar m = Calendar.getInstance();
		m.clear();
		m.set(d[0], d[1] - 1, 1);
		return m;
	}

	/** A module's figure of the plants in a month. */
	static double value(Figures f, CoalEnvironmentEndpoints c, String type, List<JSONObject> plants, Calendar m) throws Exception {
		int y = m.get(Calendar.YEAR), mo = m.get(Calendar.MONTH) + 1;
		double sum = 0;
		for (JSONObject p : plants) {
			if ("3".equals(type)) {
				sum += c.monthCoal(p, y, mo);
			} else if ("4".equals(type)) {
				sum += c.stock(p, y, mo, Figures.daysIn(y, mo));
			} else {
				JSONArray units = p.getJSONArray("units");
				double g = 0;
				for (int i = 0; i < units.length(); i++) {
					g += f.monthGeneration(p, units.getJSONObject(i), y, mo);
				}
				sum += "2".equals(type) ? f.onGrid(p, g) : g;
			}
		}
		return sum;
	}

	/** flagN: sign of the change, targetN: the change in %, dataN and dataTimeN: [chosen, compared]. */
	static void compare(JSONObject o, String word, String digit, double now, double before, Calendar m, Calendar b) throws Exception {
		String nowText = CoalEnvironmentEndpoints.fmt(now), beforeText = CoalEnvironmentEndpoints.fmt(before);
		double nowShown = Double.parseDouble(nowText), beforeShown = Double.parseDouble(beforeText);
		o.put("flag" + word, String.valueOf((int) Math.signum(nowShown - beforeShown)))
				.put("target" + word, CoalEnvironmentEndpoints.fmt(beforeShown == 0 ? 0 : (nowShown - beforeShown) / beforeShown * 100) + "%")
				.put("data" + digit, new JSONArray().put(nowText).put(beforeText))
				.put("dataTime" + digit, new JSONArray().put(label(m)).put(label(b)));
	}

	static String label(Calendar m) {
		return String.format(Locale.US, "%d-%02d", m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1);
	}
}
