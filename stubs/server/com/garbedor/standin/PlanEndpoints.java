/*
 * Stand-in backend (see StandInServer): the thermal plant plan and the monthly reports.
 * Generation and on-grid energy come from Figures; the data's "plan" holds what Figures lacks: the
 * yearly plans per plant, the heat a plant supplies per 万kWh, its coal stock in days, and per thermal
 * unit its design indicators, its wear, its emissions at full load and its state changes.
 * A thermal unit at load rate r has boiler efficiency design x (1 - 0.04(1-r)) / sqrt(wear), heat rate
 * design x (1 + 0.1(1-r)) x wear and house power rate design x (1 + 0.3(1-r)) x wear²; its coal rates
 * follow from them (29.271 kJ per g of standard coal, pipe efficiency 0.99); the benchmark is the same
 * unit without wear.
 * A request's plants: plantInfoId, or with none or "-1" the merged plants (property "1").
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PlanEndpoints {
	private static final String[] CHA_NAMES = { "锅炉效率", "汽机热耗率", "厂用电率", "发电煤耗", "供电煤耗" };
	private static final String[] CHA_UNITS = { "%", "kJ/kWh", "%", "g/kWh", "g/kWh" };
	// the sums of a span: generation and on-grid (万kWh), heat (GJ), thermal generation and supply (万kWh),
	// power coal and heat coal (t), heat's power use (万kWh), coal stock at its end (t)
	private static final int GEN = 0, GRID = 1, HEAT = 2, TGEN = 3, SUPPLY = 4, PCOAL = 5, HCOAL = 6, HPOWER = 7, STOCK = 8;

	private final StandInServer s;
	private final Figures f;
	private final JSONObject plan;
	private final Map<String, double[]> months = new HashMap<String, double[]>();

	private PlanEndpoints(StandInServer s) throws Exception {
		this.s = s;
		this.f = new Figures(s);
		this.plan = s.data.getJSONObject("plan");
	}

	static void register(final StandInServer s) throws Exception {
		final PlanEndpoints p = new PlanEndpoints(s);
		s.on("/api/allbasedatas", r -> p.baseData(r));
		s.on("/api/reportheartdatalist", r -> p.report(r, 1));
		s.on("/api/reportcoaldatalist", r -> p.report(r, 2));
		s.on("/api/reportpowerdatalist", r -> p.report(r, 3));
		s.on("/api/reportmultdatalist", r -> p.report(r, 4));
		s.on("/api/unit_state_url", r -> p.unitState(r));
		s.on("/api/plantinfo", r -> p.plantInfo(r));
	}

	private List<JSONObject> plants(String id, boolean thermalOnly) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = s.data.getJSONArray("plants");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			boolean merged = id.isEmpty() || "-1".equals(id);
			if ((merged ? "1".equals(p.getString("property")) : id.equals(p.getString("id")))
					&& (!thermalOnly || thermal(p))) {
				out.add(p);
			}
		}
		return out;
	}

	private static boolean thermal(JSONObject plant) throws Exception {
		return "1".equals(plant.getString("type"));
	}

	/** Boiler efficiency, heat rate, house power rate, generation and supply coal rates of a unit at rate r. */
	private static double[] indicators(JSONObject unitPlan, double r, boolean benchmark) throws Exception {
		JSONArray d = unitPlan.getJSONArray("design");
		double wear = benchmark ? 1 : unitPlan.getDouble("wear");
		double boiler = d.getDouble(0) * (1 - 0.04 * (1 - r)) / Math.sqrt(wear);
		double heatRate = d.getDouble(1) * (1 + 0.1 * (1 - r)) * wear;
		double house = d.getDouble(2) * (1 + 0.3 * (1 - r)) * wear * wear;
		return new double[] { boiler, heatRate, house, genCoal(boiler, heatRate), genCoal(boiler, heatRate) / (1 - house / 100) };
	}

	private static double genCoal(double boiler, double heatRate) {
		return heatRate / (29.271 * boiler / 100 * 0.99);
	}

	/** The sums of a plant over the days 1..lastDay of months from..to of a year (lastDay at most the month's days). */
	private double[] span(JSONObject p, int y, int from, int to, int lastDay) throws Exception {
		double[] t = new double[9];
		for (int m = from; m <= to; m++) {
			double[] x = month(p, y, m, m < to ? 31 : lastDay);
			for (int i = 0; i < STOCK; i++) {
				t[i] += x[i];
			}
			t[STOCK] = x[STOCK];
		}
		return t;
	}

	/** The sums of a plant over the days 1..lastDay of a month, kept once worked out (the data they rest on never changes). */
	private double[] month(JSONObject p, int y, int m, int lastDay) throws Exception {
		int days = Math.min(lastDay, Figures.daysIn(y, m));
		String key = p.getString("id") + " " + y + " " + m + " " + days;
		double[] t = months.get(key);
		if (t != null) {
			return t;
		}
		t = new double[9];
		double heatRatio = plan.getJSONObject("heat").optDouble(p.getString("id"), 0) * plan.getJSONArray("heatSeason").getDouble(m - 1);
		double heatPower = plan.getDouble("heatKwhPerGJ") * (1.5 - 0.5 * plan.getJSONArray("heatSeason").getDouble(m - 1)) / 1e4;
		JSONArray units = p.getJSONArray("units");
		for (int i = 0; i < units.length(); i++) {
			JSONObject u = units.getJSONObject(i);
			JSONObject up = thermal(p) ? plan.getJSONObject("units").getJSONObject(u.getString("id")) : null;
			for (int d = 1; d <= days; d++) {
				double g = f.dayGeneration(p, u, y, m, d);
				t[GEN] += g;
				t[GRID] += f.onGrid(p, g);
				if (up != null) {
					double[] x = indicators(up, f.rate(p, u, y, m, d), false);
					double heat = g * heatRatio;
					t[HEAT] += heat;
					t[TGEN] += g;
					t[SUPPLY] += g * (1 - x[2] / 100);
					t[PCOAL] += g * x[3] / 100;
					t[HCOAL] += heat / (29.271 * x[0] / 100 * 0.99);
					t[HPOWER] += heat * heatPower;
				}
			}
		}
		t[STOCK] = plan.getJSONObject("stockDays").optDouble(p.getString("id"), 0) * (t[PCOAL] + t[HCOAL]) / days;
		months.put(key, t);
		return t;
	}

	private double[] span(List<JSONObject> ps, int y, int from, int to, int lastDay) throws Exception {
		double[] t = new double[9];
		for (JSONObject p : ps) {
			double[] x = span(p, y, from, to, lastDay);
			for (int i = 0; i < t.length; i++) {
				t[i] += x[i];
			}
		}
		return t;
	}

	/** A plant's plan for a year (the nearest year the data holds): generation, heat, supply coal rate, composite house rate. */
	private JSONArray yearPlan(JSONObject p, int y) throws Exception {
		JSONObject years = plan.getJSONObject("years").getJSONObject(p.getString("id"));
		int best = 0;
		for (java.util.Iterator<String> it = years.keys(); it.hasNext();) {
			int k = Integer.parseInt(it.next());
			if (best == 0 || Math.abs(k - y) < Math.abs(best - y)) {
				best = k;
			}
		}
		return years.getJSONArray(String.valueOf(best));
	}

	/**
	 * Plans of plants for months 1..m of a year (m = 12: the year), the yearly plan shared out as the
	 * plant's figures of the year before: generation, grid (the on-grid share of generation), heat; then
	 * the supply coal rate (weighted by thermal generation) and composite house rate (by generation).
	 */
	private double[] plans(List<JSONObject> ps, int y, int m) throws Exception {
		double[] t = new double[5];
		double thermalGen = 0;
		double gen = 0;
		for (JSONObject p : ps) {
			JSONArray a = yearPlan(p, y);
			double[] part = span(p, y - 1, 1, m, 31);
			double[] year = m == 12 ? part : span(p, y - 1, 1, 12, 31);
			double g = a.getDouble(0) * part[GEN] / year[GEN];
			t[0] += g;
			t[1] += f.onGrid(p, g);
			t[2] += year[HEAT] == 0 ? 0 : a.getDouble(1) * part[HEAT] / year[HEAT];
			if (thermal(p)) {
				t[3] += a.getDouble(2) * a.getDouble(0);
				thermalGen += a.getDouble(0);
			}
			t[4] += a.getDouble(3) * a.getDouble(0);
			gen += a.getDouble(0);
		}
		t[3] = thermalGen == 0 ? 0 : t[3] / thermalGen;
		t[4] = gen == 0 ? 0 : t[4] / gen;
		return t;
	}

	/** The day offset days from today as {year, month, day}. */
	private static int[] day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
	}

	private static String fmt(double v) {
		return String.format(Locale.US, "%.2f", Math.round(v * 100) / 100.0 + 0.0);
	}

	private static double pct(double a, double b) {
		return b == 0 ? 0 : a / b * 100;
	}

	private static double change(double a, double b) {
		return b == 0 ? 0 : (a - b) / b * 100;
	}

	private String common(List<JSONObject> ps, String key, String names) throws Exception {
		String v = null;
		for (JSONObject p : ps) {
			String n = plan.getJSONObject(names).getString(p.getString(key));
			if (v != null && !v.equals(n)) {
				return "";
			}
			v = n;
		}
		return v == null ? "" : v;
	}

	/** 综合计划的头部：当前负荷、本月（到昨天）电量与煤、存煤，同比环比 ring，单厂时的机组 unitTarget */
	private Object baseData(StandInServer.Request r) throws Exception {
		List<JSONObject> ps = plants(r.p("plantInfoId"), false);
		int[] y = day(-1);
		int[] now = day(0);
		double load = 0;
		double capacity = 0;
		JSONArray units = new JSONArray();
		for (JSONObject p : ps) {
			JSONArray us = p.getJSONArray("units");
			for (int i = 0; i < us.length(); i++) {
				JSONObject u = us.getJSONObject(i);
				load += f.load(p, u, now[0], now[1], now[2]);
				capacity += u.getDouble("capacity");
				if (!r.p("plantInfoId").isEmpty() && thermal(p)) {
					units.put(unitTarget(p, u, now));
				}
			}
		}
		double[] cur = span(ps, y[0], y[1], y[1], y[2]);
		int pm = y[1] == 1 ? 12 : y[1] - 1;
		int py = y[1] == 1 ? y[0] - 1 : y[0];
		double[] lastYear = span(ps, y[0] - 1, y[1], y[1], y[2]);
		double[] lastMonth = span(ps, py, pm, pm, y[2]);
		String[] times = { String.format(Locale.US, "%d-%02d", y[0], y[1]), String.format(Locale.US, "%d-%02d", y[0] - 1, y[1]),
				String.format(Locale.US, "%d-%02d", py, pm) };
		JSONArray ring = new JSONArray();
		double[][] spans = { cur, lastYear, lastMonth };
		for (int k = 0; k < 4; k++) { // 发电量, 上网电量, 耗煤量, 存煤量
			double[] v = new double[3];
			for (int j = 0; j < 3; j++) {
				double[] t = spans[j];
				v[j] = k == 0 ? t[GEN] : k == 1 ? t[GRID] : k == 2 ? (t[PCOAL] + t[HCOAL]) / 1e4 : t[STOCK] / 1e4;
			}
			double yoy = change(v[0], v[1]);
			double mom = change(v[0], v[2]);
			ring.put(new JSONObject().put("dataTime1", new JSONArray().put(times[0]).put(times[1]))
					.put("dataTime2", new JSONArray().put(times[0]).put(times[2]))
					.put("data1", new JSONArray().put(fmt(v[0])).put(fmt(v[1])))
					.put("data2", new JSONArray().put(fmt(v[0])).put(fmt(v[2])))
					.put("dataResult", new JSONArray().put(result(yoy)).put(result(mom)))
					.put("flagOne", yoy < 0 ? "-1" : "1").put("flagTwo", mom < 0 ? "-1" : "1"));
		}
		JSONObject o = StandInServer.success().put("currentLoad", fmt(load)).put("currentPercent", fmt(pct(load, capacity)))
				.put("fdl", fmt(cur[GEN])).put("swdl", fmt(cur[GRID])).put("hm", fmt((cur[PCOAL] + cur[HCOAL]) / 1e4))
				.put("ml", fmt(cur[STOCK] / 1e4)).put("plantPropertyName", common(ps, "property", "propertyNames"))
				.put("plantTypeName", common(ps, "type", "typeNames")).put("ring", ring);
		if (!r.p("plantInfoId").isEmpty()) {
			o.put("unitTarget", units);
		}
		return o;
	}

	private static String result(double change) {
		return "0.00".equals(fmt(change)) ? "0" : fmt(change) + "%";
	}

	/** A thermal unit now: load, reactive power, load rate, emissions, indicators and their deviations from the benchmark. */
	private JSONObject unitTarget(JSONObject p, JSONObject u, int[] now) throws Exception {
		JSONObject up = plan.getJSONObject("units").getJSONObject(u.getString("id"));
		double r = f.rate(p, u, now[0], now[1], now[2]);
		double load = f.load(p, u, now[0], now[1], now[2]);
		double[] act = indicators(up, r, false);
		double[] base = indicators(up, r, true);
		JSONArray cha = new JSONArray();
		for (int i = 0; i < 5; i++) {
			// 耗差 (g/kWh): the supply coal rate with this indicator as it is and the others at the benchmark,
			// less the benchmark's; for the two coal rates, the actual less the benchmark
			double val;
			if (i < 3) {
				double[] one = base.clone();
				one[i] = act[i];
				val = genCoal(one[0], one[1]) / (1 - one[2] / 100) - base[4];
			} else {
				val = act[i] - base[i];
			}
			cha.put(new JSONObject().put("NAME", CHA_NAMES[i]).put("UNIT", CHA_UNITS[i]).put("ACT", fmt(act[i]))
					.put("BASE", fmt(base[i])).put("VAL", fmt(val)));
		}
		JSONArray emit = up.getJSONArray("emit");
		String[] conc = new String[3];
		String[] amount = new String[3];
		for (int i = 0; i < 3; i++) {
			double c = emit.getDouble(i) * (1 + 0.3 * (1 - r));
			conc[i] = fmt(c);
			amount[i] = fmt(c * plan.getDouble("fluePerMW") * load / 1e6); // mg/Nm3 x Nm3/h -> kg/h
		}
		return new JSONObject().put("unit_id", u.getString("id")).put("unit_Name", u.getString("name").replace("机组", ""))
				.put("unit_yg", fmt(load)).put("unit_wg", fmt(load * Math.tan(Math.acos(plan.getDouble("powerFactor")))))
				.put("unit_percent", fmt(r * 100)).put("unit_flow", conc[1]).put("unit_speed", conc[0]).put("unit_coal", conc[2])
				.put("unit_Boiler", fmt(act[0])).put("unit_Hrt", fmt(act[1])).put("unit_Unit", fmt(act[2]))
				.put("unit_bse", fmt(act[4])).put("unit_chaList", cha)
				.put("unit_nox", conc[0]).put("unit_nox_num", amount[0]).put("unit_so2", conc[1]).put("unit_so2_num", amount[1])
				.put("unit_yc", conc[2]).put("unit_yc_num", amount[2]);
	}

	/**
	 * 月报（kind 1 供热量，2 煤耗，3 发电量，4 综合厂用电率）：queryTime 的月份，默认上月；本月只算到昨天，以后的月份没有数据。
	 * returnType 1: {year（供热量为 yaer）, month, sign:[所选电厂合计]}；2: {kongGu:[每个合并电厂一行]}（供热量、煤耗只有火电厂）。
	 */
	private Object report(StandInServer.Request r, int kind) throws Exception {
		int[] y = day(-1);
		int[] q = r.p("queryTime").isEmpty() ? day(-day(0)[2]) : Figures.date(r.p("queryTime"));
		boolean detail = "2".equals(r.p("returnType"));
		List<JSONObject> ps = plants(detail ? "" : r.p("plantInfoId"), kind <= 2);
		JSONArray rows = new JSONArray();
		boolean future = q[0] > y[0] || q[0] == y[0] && q[1] > y[1];
		int last = q[0] == y[0] && q[1] == y[1] ? y[2] : 31;
		for (int i = 0; !future && i < (detail ? ps.size() : Math.min(1, ps.size())); i++) {
			List<JSONObject> one = detail ? ps.subList(i, i + 1) : ps;
			JSONObject row = row(kind, one, q[0], q[1], last, detail);
			rows.put(detail ? row.put("plant", one.get(0).getString("name")) : row);
		}
		if (detail) {
			return StandInServer.success().put("kongGu", rows);
		}
		return StandInServer.success().put(kind == 1 ? "yaer" : "year", String.valueOf(q[0])).put("month", String.valueOf(q[1]))
				.put("sign", rows);
	}

	private static void put(JSONObject o, boolean flat, String group, String key, double v) throws Exception {
		if (!flat && !o.has(group)) {
			o.put(group, new JSONObject());
		}
		(flat ? o : o.getJSONObject(group)).put(key, fmt(v));
	}

	/**
	 * One report's figures, flat (a detail row) or grouped as monthDoIt, yearDoIt, companyYearPlan, ele, coal;
	 * month and year lines: the month, and January to the month.
	 * 1 供热量 (GJ) and 3 发电量 (万kWh): plan, actual, its % of plan, the year before, change %; the year's plan
	 * and its %; 1 also the heat's power use (kWh/GJ) and coal (kg/GJ), 3 the grid plan and the on-grid % of it.
	 * 2 供电煤耗 (g/kWh): plan, actual, actual less plan, the year before, change; then 发电煤耗 actual, the year
	 * before, change. 4: 综合厂用电量 (万kWh) and 综合厂用电率 (%) each as month, cumulated, both the year before,
	 * change (% and points); then the year's planned rate and the cumulated rate less it.
	 */
	private JSONObject row(int kind, List<JSONObject> ps, int y, int m, int last, boolean flat) throws Exception {
		double[] mo = span(ps, y, m, m, last);
		double[] ytd = span(ps, y, 1, m, last);
		double[] lmo = span(ps, y - 1, m, m, last);
		double[] lytd = span(ps, y - 1, 1, m, last);
		double[] py = plans(ps, y, 12);
		double[][] v; // per line: month, year: plan, act, percent, col, fell
		JSONObject o = new JSONObject();
		if (kind == 1 || kind == 3) {
			int i = kind == 1 ? HEAT : GEN;
			int p = kind == 1 ? 2 : 0;
			double[] pm = plans(ps, y, m);
			double[] pmPrev = m == 1 ? new double[5] : plans(ps, y, m - 1);
			v = new double[][] { { pm[p] - pmPrev[p], mo[i], pct(mo[i], pm[p] - pmPrev[p]), lmo[i], change(mo[i], lmo[i]) },
					{ pm[p], ytd[i], pct(ytd[i], pm[p]), lytd[i], change(ytd[i], lytd[i]) } };
			put(o, flat, "companyYearPlan", "companyPlan", py[p]);
			put(o, flat, "companyYearPlan", "companyPercent", pct(ytd[i], py[p]));
			if (kind == 1) {
				put(o, flat, "ele", "eleMonth", pct(mo[HPOWER], mo[HEAT]) * 100);
				put(o, flat, "ele", "eleSum", pct(ytd[HPOWER], ytd[HEAT]) * 100);
				put(o, flat, "coal", "coalMonth", pct(mo[HCOAL], mo[HEAT]) * 10);
				put(o, flat, "coal", "coalSum", pct(ytd[HCOAL], ytd[HEAT]) * 10);
			} else {
				double gridMonth = pm[1] - pmPrev[1];
				put(o, flat, "ele", flat ? "elenetMonth" : "eleMonth", gridMonth);
				put(o, flat, "ele", flat ? "elenetPercent" : "elePercent", pct(mo[GRID], gridMonth));
				put(o, flat, "ele", flat ? "elenetNum" : "eleSum", pm[1]);
				put(o, flat, "ele", flat ? "elenetOver" : "eleOver", pct(ytd[GRID], pm[1]));
			}
		} else if (kind == 2) {
			double[] supply = { pct(mo[PCOAL], mo[SUPPLY]), pct(ytd[PCOAL], ytd[SUPPLY]), pct(lmo[PCOAL], lmo[SUPPLY]), pct(lytd[PCOAL], lytd[SUPPLY]) };
			double[] gen = { pct(mo[PCOAL], mo[TGEN]), pct(ytd[PCOAL], ytd[TGEN]), pct(lmo[PCOAL], lmo[TGEN]), pct(lytd[PCOAL], lytd[TGEN]) };
			v = new double[][] { { py[3], supply[0], supply[0] - py[3], supply[2], supply[0] - supply[2] },
					{ py[3], supply[1], supply[1] - py[3], supply[3], supply[1] - supply[3] } };
			put(o, flat, "companyYearPlan", "monthActFd", gen[0]);
			put(o, flat, "companyYearPlan", "monthColFd", gen[2]);
			put(o, flat, "companyYearPlan", "monthFellFd", gen[0] - gen[2]);
			put(o, flat, "ele", "yearActFd", gen[1]);
			put(o, flat, "ele", "yearColFd", gen[3]);
			put(o, flat, "ele", "yearFellFd", gen[1] - gen[3]);
		} else {
			// 综合厂用电量（实际、累计、去年实际、去年累计、同比）与综合厂用电率，再加年计划的率与累计与计划比
			double[] use = { mo[GEN] - mo[GRID], ytd[GEN] - ytd[GRID], lmo[GEN] - lmo[GRID], lytd[GEN] - lytd[GRID] };
			double[] rate = { pct(use[0], mo[GEN]), pct(use[1], ytd[GEN]), pct(use[2], lmo[GEN]), pct(use[3], lytd[GEN]) };
			v = new double[][] { { use[0], use[1], use[2], use[3], change(use[0], use[2]) },
					{ rate[0], rate[1], rate[2], rate[3], rate[0] - rate[2] } };
			put(o, flat, "companyYearPlan", flat ? "companyPlan" : "monthActFd", py[4]);
			put(o, flat, "companyYearPlan", flat ? "companyPercent" : "monthColFd", rate[1] - py[4]);
		}
		String[] keys = { "Plan", "Act", "Percent", "Col", "Fell" };
		for (int k = 0; k < 5; k++) {
			put(o, flat, "monthDoIt", "month" + keys[k], v[0][k]);
			put(o, flat, "yearDoIt", "year" + keys[k], v[1][k]);
		}
		return o;
	}

	/** 机组状态：所选火电厂的机组，各自最近一次变更（不晚于现在）与下一次变更的时间 */
	private Object unitState(StandInServer.Request r) throws Exception {
		String id = r.p("plantInfoId");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		JSONArray data = new JSONArray();
		JSONArray capacity = new JSONArray();
		for (JSONObject p : plants(id, true)) {
			JSONArray us = p.getJSONArray("units");
			for (int i = 0; i < us.length(); i++) {
				JSONObject u = us.getJSONObject(i);
				JSONArray states = plan.getJSONObject("units").getJSONObject(u.getString("id")).getJSONArray("states");
				JSONArray cur = null;
				String end = "";
				for (int k = 0; k < states.length(); k++) {
					if (states.getJSONArray(k).getString(2).compareTo(now) <= 0) {
						cur = states.getJSONArray(k);
					} else if (end.isEmpty()) {
						end = states.getJSONArray(k).getString(2);
					}
				}
				String name = (id.isEmpty() || "-1".equals(id) ? p.getString("name") : "") + u.getString("name").replace("机组", "");
				data.put(new JSONObject().put("jz", name).put("e_state", cur == null ? "" : cur.getString(0))
						.put("yuanyin", cur == null ? "" : cur.getString(1)).put("chang_time", cur == null ? "" : cur.getString(2))
						.put("e_time", end));
				capacity.put(new JSONObject().put("jzrl", u.getString("capacity")));
			}
		}
		return StandInServer.success().put("data", data).put("jzrlList", capacity);
	}

	/** 电厂基本信息 */
	private Object plantInfo(StandInServer.Request r) throws Exception {
		JSONObject p = s.find("plants", "id", r.p("plantInfoId"));
		if (p == null) {
			return StandInServer.error("没有这个电厂");
		}
		return StandInServer.success().put("allName", p.getString("allName"))
				.put("plantPropertyName", plan.getJSONObject("propertyNames").getString(p.getString("property")))
				.put("plantTypeName", plan.getJSONObject("typeNames").getString(p.getString("type"))).put("address", p.getString("address"));
	}
}
