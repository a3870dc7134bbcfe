/*
 * Stand-in backend (see StandInServer): real-time load, generation and on-grid power.
 * The tables hold [公司合并 (the plants of property "1"), 厂对照 (every plant, highest figure per MW first)],
 * each split into [thermal, wind, solar]; a unit's targetThree is its capacity.
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.garbedor.standin.CoalEnvironmentEndpoints.fmt;

class LoadEndpoints {
	/** A unit's two shown figures (targetOne, targetTwo); NaN where there is none. */
	interface UnitFigures {
		double[] of(JSONObject plant, JSONObject unit) throws Exception;
	}

	static void register(final StandInServer s) {
		final Figures f = new Figures(s);
		// 实时负荷：所选电厂（机组）当天负荷之和
		s.on("/api/ssfh_title", r -> {
			int[] d = Figures.date(r.p("queryTime"));
			double sum = 0;
			for (JSONObject p : f.plants(r)) {
				for (JSONObject u : Figures.units(p, r)) {
					sum += f.load(p, u, d[0], d[1], d[2]);
				}
			}
			return StandInServer.success().put("currentLoad", fmt(sum));
		});
		// 实时负荷表：机组负荷（MW）与负荷率（%）
		s.on("/api/ssfh_tabledata", r -> {
			final int[] d = Figures.date(r.p("queryTime"));
			return table(f.plants(r), r, (p, u) -> new double[] { f.load(p, u, d[0], d[1], d[2]),
					100 * f.rate(p, u, d[0], d[1], d[2]) });
		});
		// 发电上网抬头：tabTime 是日期格式，取昨天所在的日、月或年（到昨天为止）
		s.on("/api/fdsw_title", r -> {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -1);
			String period = new SimpleDateFormat(r.p("tabTime"), Locale.ROOT).format(c.getTime());
			double gen = 0, grid = 0;
			for (JSONObject p : f.plants(r)) {
				for (JSONObject u : Figures.units(p, r)) {
					double g = generation(f, p, u, period);
					gen += g;
					grid += f.onGrid(p, g);
				}
			}
			return StandInServer.success().put("fdl", fmt(gen)).put("swdl", fmt(grid));
		});
		// 发电上网表：机组发电量与上网电量（万kWh），queryTime 为日、月或年
		s.on("/api/fdsw_tabledata", r -> table(f.plants(r), r, (p, u) -> {
			double g = generation(f, p, u, r.p("queryTime"));
			return new double[] { g, f.onGrid(p, g) };
		}));
	}

	/**
	 * Generation in 万kWh of the day, month or year that q names ("yyyy-MM-dd", "yyyy-MM", "yyyy"; empty is
	 * yesterday), up to yesterday: NaN for a period after yesterday.
	 */
	static double generation(Figures f, JSONObject p, JSONObject u, String q) throws Exception {
		int[] d = Figures.date(q);
		int[] y = Figures.date("");
		int parts = q.trim().isEmpty() ? 3 : q.trim().split("-").length;
		if (key(d) > key(y)) {
			return Double.NaN;
		}
		int lastMonth = parts == 1 ? 12 : d[1];
		int lastDay = Figures.daysIn(d[0], lastMonth);
		if (d[0] == y[0] && (parts == 1 || d[1] == y[1])) {
			lastMonth = y[1];
			lastDay = y[2];
		}
		if (parts == 3) {
			return f.dayGeneration(p, u, d[0], d[1], d[2]);
		}
		return (parts == 1 ? f.yearGeneration(p, u, d[0], lastMonth - 1) : 0)
				+ f.monthGeneration(p, u, d[0], lastMonth, lastDay);
	}

	private static int key(int[] d) {
		return d[0] * 10000 + d[1] * 100 + d[2];
	}

	/** The nested table of the selected plants, with the figures per unit. */
	static JSONObject table(List<JSONObject> plants, StandInServer.Request r, UnitFigures figures) throws Exception {
		JSONArray views = new JSONArray();
		for (int view = 0; view < 2; view++) {
			JSONArray types = new JSONArray();
			for (int type = 1; type <= 3; type++) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject p : plants) {
					if (!p.getString("type").equals(String.valueOf(type)) || view == 0 && !"1".equals(p.getString("property"))) {
						continue;
					}
					JSONArray units = new JSONArray();
					for (JSONObject u : Figures.units(p, r)) {
						double[] x = figures.of(p, u);
						units.put(new JSONObject().put("name", u.getString("name")).put("id", u.getInt("id"))
								.put("targetOne", figure(x[0])).put("targetTwo", figure(x[1]))
								.put("targetThree", u.getDouble("capacity")));
					}
					rows.add(new JSONObject().put("name", p.getString("name")).put("id", p.getInt("id")).put("child", units));
				}
				if (view == 1) {
					rows.sort(Comparator.comparingDouble(LoadEndpoints::perMW).reversed());
				}
				types.put(new JSONObject().put("child", new JSONArray(rows)));
			}
			views.put(new JSONObject().put("child", types));
		}
		return StandInServer.success().put("data", new JSONObject().put("child", views));
	}

	/** A plant row's targetOne per MW of capacity ("--" counts 0). */
	private static double perMW(JSONObject row) {
		JSONArray units = row.optJSONArray("child");
		double sum = 0, capacity = 0;
		for (int i = 0; i < units.length(); i++) {
			sum += units.optJSONObject(i).optDouble("targetOne", 0);
			capacity += units.optJSONObject(i).optDouble("targetThree", 0);
		}
		return sum / capacity;
	}

	private static Object figure(double v) {
		return Double.isNaN(v) ? "--" : Math.round(v * 100) / 100.0;
	}
}
