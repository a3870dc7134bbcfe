/*
 * Stand-in backend (see StandInServer): the plant map.
 * Countries and the plants in each come from the data's "mapCountries" (lon, lat, zoom scale, plant ids);
 * positions go out as x = longitude, y = latitude. A unit's figures: its current load (ProduceEndpoints),
 * the highest and lowest load of this month's days so far, and yesterday's generation, on-grid energy,
 * emissions and coal, the last two from the per-type rates of "mapUnitRates" (none: 0).
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static com.garbedor.standin.CoalEnvironmentEndpoints.fmt;

class MapEndpoints {
	static void register(final StandInServer s) {
		final Figures f = new Figures(s);
		// 各国家及其电厂的位置
		s.on("/api/map_worldmap", r -> {
			JSONArray world = new JSONArray();
			JSONArray countries = s.data.getJSONArray("mapCountries");
			for (int i = 0; i < countries.length(); i++) {
				JSONObject c = countries.getJSONObject(i);
				JSONArray plants = new JSONArray();
				for (int j = 0; j < c.getJSONArray("plants").length(); j++) {
					JSONObject p = s.find("plants", "id", c.getJSONArray("plants").getString(j));
					plants.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
							.put("type", p.getString("type")).put("x", p.get("lon")).put("y", p.get("lat")));
				}
				world.put(new JSONObject().put("name", c.getString("name")).put("scale", c.getString("scale"))
						.put("x", c.get("lon")).put("y", c.get("lat")).put("data", plants));
			}
			return StandInServer.success().put("world", world);
		});
		// 侧栏的电厂: 按组与类型分开, 带当前负荷、负荷率、容量
		s.on("/api/map_factoryname_list", r -> StandInServer.success().put("data", new JSONObject().put("child",
				ProduceEndpoints.tree(f.plants(r), p -> {
					double load = 0, capacity = 0;
					for (int i = 0; i < p.getJSONArray("units").length(); i++) {
						JSONObject u = p.getJSONArray("units").getJSONObject(i);
						load += ProduceEndpoints.load(f, p, u);
						capacity += u.getDouble("capacity");
					}
					return new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
							.put("targetOne", fmt(load)).put("targetTwo", fmt(100 * load / capacity) + "%")
							.put("targetThree", fmt(capacity));
				}))));
		// 各电厂的机组
		s.on("/api/map_total_unit", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject p : f.plants(r)) {
				JSONArray units = new JSONArray();
				for (int i = 0; i < p.getJSONArray("units").length(); i++) {
					JSONObject u = p.getJSONArray("units").getJSONObject(i);
					units.put(new JSONObject().put("id", u.getString("id")).put("name", u.getString("name")));
				}
				a.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name")).put("child", units));
			}
			return StandInServer.success().put("data", a);
		});
		// 一台机组的数据
		s.on("/api/map_unit_data", r -> {
			JSONObject p = s.find("plants", "id", r.p("plantInfoId"));
			List<JSONObject> us = p == null || r.p("unitInfoId").isEmpty() ? null : Figures.units(p, r);
			if (us == null || us.isEmpty()) {
				return StandInServer.error("没有该机组");
			}
			JSONObject u = us.get(0);
			int[] t = ProduceEndpoints.today();
			double max = 0, min = Double.MAX_VALUE;
			for (int d = 1; d <= t[2]; d++) {
				max = Math.max(max, f.load(p, u, t[0], t[1], d));
				min = Math.min(min, f.load(p, u, t[0], t[1], d));
			}
			int[] y = Figures.date("");
			double gen = f.dayGeneration(p, u, y[0], y[1], y[2]);
			JSONObject rates = s.data.getJSONObject("mapUnitRates").optJSONObject(p.getString("type"));
			rates = rates == null ? new JSONObject() : rates;
			double load = ProduceEndpoints.load(f, p, u);
			return StandInServer.success().put("power_fdl", fmt(gen))
					.put("power_swdl", fmt(f.onGrid(p, gen))).put("current_sum", fmt(load))
					.put("current_max", fmt(max)).put("current_min", fmt(min))
					.put("current_percent", fmt(100 * load / u.getDouble("capacity")) + "%")
					.put("envronment_nox", fmt(gen * rates.optDouble("nox", 0)))
					.put("environment_so2", fmt(gen * rates.optDouble("so2", 0)))
					.put("environment_yc", fmt(gen * rates.optDouble("dust", 0)))
					.put("coal_hm", fmt(gen * rates.optDouble("coal", 0)))
					.put("coal_ml", fmt(gen * rates.optDouble("coal", 0) * rates.optDouble("stockDays", 0)));
		});
	}
}
