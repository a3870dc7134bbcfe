/*
 * Stand-in backend (see StandInServer): coal and environmental monitoring.
 * From the data's "coalEnvironment": a thermal plant burns its coal rate (g/kWh) on the generation of
 * Figures, its stock is its days of supply times the day's burn; a monitored unit's concentrations are
 * its plant's base values, higher at low load (base x (1.3 - 0.4 x load rate)).
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class CoalEnvironmentEndpoints {
	private final Figures f;
	private final JSONObject coal;

	CoalEnvironmentEndpoints(StandInServer s) {
		this.f = new Figures(s);
		this.coal = s.data.optJSONObject("coalEnvironment");
	}

	static void register(final StandInServer s) {
		final CoalEnvironmentEndpoints c = new CoalEnvironmentEndpoints(s);
		// 煤耗存量标题：所选日（空为昨日）所选电厂的存煤量 ml 与耗煤量 hm（万吨）
		s.on("/api/mhcl_title", r -> {
			int[] d = Figures.date(r.p("queryTime"));
			double ml = 0, hm = 0;
			for (JSONObject p : c.f.plants(r)) {
				ml += c.stock(p, d[0], d[1], d[2]);
				hm += c.dayCoal(p, d[0], d[1], d[2]);
			}
			return StandInServer.success().put("ml", fmt(ml)).put("hm", fmt(hm));
		});
		// 煤耗存量电厂表：每厂当日耗煤量 targetOne、存煤量 targetTwo、可用天数 targetThree
		s.on("/api/mhcl_tabledata", r -> {
			int[] d = Figures.date(r.p("queryTime"));
			return tree(c.f.plants(r), p -> new JSONObject().put("targetOne", fmt(c.dayCoal(p, d[0], d[1], d[2])))
					.put("targetTwo", fmt(c.stock(p, d[0], d[1], d[2])))
					.put("targetThree", String.valueOf(c.coal.getJSONObject("stockDays").optInt(p.getString("id")))));
		});
		// 环保机组表（今日）：parametersDict 为空取全部，否则为电厂或集团 id；每台监测机组一行
		s.on("/api/environment_table_date", r -> {
			String scope = r.p("parametersDict");
			int[] t = today();
			JSONArray rows = new JSONArray();
			for (JSONObject p : c.monitored(r)) {
				if (!scope.isEmpty() && !scope.equals(p.getString("id")) && !scope.equals(p.getString("groupId"))) continue;
				JSONArray units = p.getJSONArray("units");
				for (int i = 0; i < units.length(); i++) {
					JSONObject u = units.getJSONObject(i);
					double rate = c.f.rate(p, u, t[0], t[1], t[2]);
					JSONObject row = new JSONObject()
							.put("plantInfo", new JSONObject().put("id", p.getString("id")).put("name", p.getString("name")))
							.put("unitInfo", new JSONObject().put("id", u.getString("id")).put("name", u.getString("name")))
							.put("yg", fmt1(u.getDouble("capacity") * rate)).put("fhPercent", fmt1(rate * 100));
					for (String k : new String[] { "so2", "nox", "yc", "o2" }) {
						row.put(k, fmt1(c.emission(p, k, rate)));
					}
					rows.put(row);
				}
			}
			return StandInServer.success().put("data", rows);
		});
		// 环保标题：所选日所选电厂监测机组的负荷合计，及按负荷加权的 SO2、烟尘、NOx 浓度
		s.on("/api/environment_title", r -> {
			int[] d = Figures.date(r.p("queryTime"));
			double load = 0, so2 = 0, yc = 0, nox = 0;
			for (JSONObject p : c.monitored(r)) {
				JSONArray units = p.getJSONArray("units");
				for (int i = 0; i < units.length(); i++) {
					double rate = c.f.rate(p, units.getJSONObject(i), d[0], d[1], d[2]);
					double mw = units.getJSONObject(i).getDouble("capacity") * rate;
					load += mw;
					so2 += mw * c.emission(p, "so2", rate);
					yc += mw * c.emission(p, "yc", rate);
					nox += mw * c.emission(p, "nox", rate);
				}
			}
			double w = load == 0 ? 1 : load;
			return StandInServer.success().put("so2", fmt1(so2 / w)).put("yc", fmt1(yc / w)).put("nox", fmt1(nox / w))
					.put("currentLoad", fmt1(load));
		});
	}

	/** One leaf of a plant table, without its name and id. */
	interface Leaf {
		JSONObject of(JSONObject plant) throws Exception;
	}

	/**
	 * The plant tables' answer: data.child[0] merged plants (property 1), [1] share plants (2); in each,
	 * child[0..2] thermal, wind, solar; in each, child: one leaf per plant.
	 */
	static JSONObject tree(List<JSONObject> plants, Leaf leaf) throws Exception {
		JSONArray properties = new JSONArray();
		for (String property : new String[] { "1", "2" }) {
			JSONArray types = new JSONArray();
			for (String type : new String[] { "1", "2", "3" }) {
				JSONArray leaves = new JSONArray();
				for (JSONObject p : plants) {
					if (property.equals(p.getString("property")) && type.equals(p.getString("type"))) {
						leaves.put(leaf.of(p).put("name", p.getString("name")).put("id", p.getString("id")));
					}
				}
				types.put(new JSONObject().put("child", leaves));
			}
			properties.put(new JSONObject().put("child", types));
		}
		return StandInServer.success().put("data", new JSONObject().put("child", properties));
	}

	/** Coal burnt by a plant on a day in 万吨: generation (万kWh) x coal rate (g/kWh) / 10^6. */
	double dayCoal(JSONObject plant, int year, int month, int day) throws Exception {
		double rate = coal.getJSONObject("coalRate").optDouble(plant.getString("id"), 0);
		JSONArray units = plant.getJSONArray("units");
		double generation = 0;
		for (int i = 0; rate > 0 && i < units.length(); i++) {
			generation += f.dayGeneration(plant, units.getJSONObject(i), year, month, day);
		}
		return generation * rate / 1e6;
	}

	/** Coal burnt in a whole month, 万吨. */
	double monthCoal(JSONObject plant, int year, int month) throws Exception {
		double sum = 0;
		for (int d = 1; d <= Figures.daysIn(year, month); d++) {
			sum += dayCoal(plant, year, month, d);
		}
		return sum;
	}

	/** Coal in stock at a plant on a day, 万吨. */
	double stock(JSONObject plant, int year, int month, int day) throws Exception {
		return coal.getJSONObject("stockDays").optDouble(plant.getString("id"), 0) * dayCoal(plant, year, month, day);
	}

	/** A concentration of a monitored plant at a load rate. */
	double emission(JSONObject plant, String key, double rate) throws Exception {
		return coal.getJSONObject("emission").getJSONObject(plant.getString("id")).getDouble(key) * (1.3 - 0.4 * rate);
	}

	/** The monitored plants (those with emission data) of a request's selection. */
	List<JSONObject> monitored(StandInServer.Request r) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject emission = coal.getJSONObject("emission");
		for (JSONObject p : f.plants(r)) {
			if (emission.has(p.getString("id"))) out.add(p);
		}
		return out;
	}

	static int[] today() {
		Calendar c = Calendar.getInstance();
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
	}

	static String fmt(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String fmt1(double v) {
		return String.format(Locale.US, "%.1f", v);
	}
}
