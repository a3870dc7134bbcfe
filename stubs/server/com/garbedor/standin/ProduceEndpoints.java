/*
 * Stand-in backend (see StandInServer): the production list and plant search.
 * The plants are grouped as the app shows them: property "1" 公司合并 and "2" 参股, then type
 * "1" 火电, "2" 风电, "3" 光伏 (all three types always present, empty or not).
 * A unit's current load is its load today (Figures). A running unit (load above 0) is "运行" with its load
 * rate and jzDataIsNull "1" (the app shows its name white); a stopped one is "停运", rate "--", "0" (grey).
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

import static com.garbedor.standin.CoalEnvironmentEndpoints.fmt;

class ProduceEndpoints {
	static final String[] GROUPS = { "公司合并", "参股" };
	static final String[] TYPES = { "火电", "风电", "光伏" };

	/** What the tree holds for one plant. */
	interface Row {
		JSONObject of(JSONObject plant) throws Exception;
	}

	static void register(final StandInServer s) {
		final Figures f = new Figures(s);
		// 各类电厂机组的当前负荷、容量、负荷率, 及两组的合计
		s.on("/api/currentloaddata", r -> {
			final double[] load = new double[GROUPS.length], capacity = new double[GROUPS.length];
			JSONArray groups = tree(f.plants(r), p -> {
				int g = Integer.parseInt(p.getString("property")) - 1;
				JSONArray units = new JSONArray();
				for (int i = 0; i < p.getJSONArray("units").length(); i++) {
					JSONObject u = p.getJSONArray("units").getJSONObject(i);
					double l = load(f, p, u);
					load[g] += l;
					capacity[g] += u.getDouble("capacity");
					units.put(new JSONObject().put("name", u.getString("name")).put("targetOne", fmt(l))
							.put("targetTwo", l > 0 ? fmt(100 * l / u.getDouble("capacity")) + "%" : "--")
							.put("targetThree", u.getString("capacity")).put("e_state", l > 0 ? "运行" : "停运")
							.put("jzDataIsNull", l > 0 ? "1" : "0"));
				}
				return new JSONObject().put("name", p.getString("name")).put("id", p.getString("id")).put("child", units);
			});
			for (int g = 0; g < GROUPS.length; g++) {
				groups.getJSONObject(g).put("name", GROUPS[g]).put("targetOne", fmt(load[g]))
						.put("targetTwo", capacity[g] > 0 ? fmt(100 * load[g] / capacity[g]) + "%" : "--");
			}
			return StandInServer.success().put("data", new JSONObject().put("child", groups));
		});
		// 搜索用: 所有电厂 (targetOne 为类型)
		s.on("/api/allplantinfo", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject p : f.plants(r)) {
				a.put(new JSONObject().put("name", p.getString("name")).put("id", p.getString("id")).put("targetOne", p.getString("type")));
			}
			return StandInServer.success().put("data", a);
		});
		// 搜索用: 电厂按组与类型分开
		s.on("/api/choosendata", r -> StandInServer.success().put("data", new JSONObject().put("child",
				tree(f.plants(r), p -> new JSONObject().put("name", p.getString("name")).put("id", p.getString("id"))))));
	}

	/** [{child:[{name:type, child:[row per plant]} per type]} per group]. */
	static JSONArray tree(List<JSONObject> plants, Row row) throws Exception {
		JSONArray groups = new JSONArray();
		for (int g = 0; g < GROUPS.length; g++) {
			JSONArray types = new JSONArray();
			for (int t = 0; t < TYPES.length; t++) {
				JSONArray rows = new JSONArray();
				for (JSONObject p : plants) {
					if (p.getString("property").equals(String.valueOf(g + 1)) && p.getString("type").equals(String.valueOf(t + 1))) {
						rows.put(row.of(p));
					}
				}
				types.put(new JSONObject().put("name", TYPES[t]).put("child", rows));
			}
			groups.put(new JSONObject().put("child", types));
		}
		return groups;
	}

	/** Today as {year, month, day}. */
	static int[] today() {
		Calendar c = Calendar.getInstance();
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
	}

	/** A unit's current load in MW: its load today. */
	static double load(Figures f, JSONObject plant, JSONObject unit) throws Exception {
		int[] d = today();
		return f.load(plant, unit, d[0], d[1], d[2]);
	}
}
