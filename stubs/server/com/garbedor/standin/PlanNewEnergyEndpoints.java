/*
 * Stand-in backend (see StandInServer): the wind and solar plant plan, and the stand-in weather service.
 * Now is today's figures; energies are yesterday's (万kWh); the year-on-year panel compares this month up to
 * yesterday with the same days a year before and with the month before.
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

import static com.garbedor.standin.CoalEnvironmentEndpoints.fmt;

class PlanNewEnergyEndpoints {
	static void register(final StandInServer s) throws Exception {
		final Figures f = new Figures(s);
		final JSONObject ne = s.data.getJSONObject("newEnergy");
		// 新能源电厂的基础数据：装机、负荷率、昨日电量、各机组实时值、同比环比
		s.on("/api/allbasedatas_xny", r -> {
			JSONObject plant = s.find("plants", "id", r.p("plantInfoId"));
			if (plant == null) {
				return StandInServer.error("没有该电厂");
			}
			boolean wind = "2".equals(plant.getString("type"));
			int[] y = Figures.date("");
			Calendar c = Calendar.getInstance();
			int[] t = { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
			double capacity = 0, load = 0, gen = 0;
			JSONArray units = new JSONArray();
			for (JSONObject u : Figures.units(plant, r)) {
				double rate = f.rate(plant, u, t[0], t[1], t[2]);
				capacity += u.getDouble("capacity");
				load += u.getDouble("capacity") * rate;
				gen += f.dayGeneration(plant, u, y[0], y[1], y[2]);
				// 风机：额定风速 12 m/s、切入 3 m/s 的功率曲线反推风速；光伏：辐照度按 1000 W/㎡ 满发
				JSONObject o = new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"));
				units.put(wind ? o.put("speed", fmt(3 + 9 * Math.cbrt(rate))).put("kw", fmt(u.getDouble("capacity") * rate * 1000))
						: o.put("A", fmt(1000 * rate)).put("B", fmt(u.getDouble("capacity") * rate * 1000)));
			}
			double onGrid = f.onGrid(plant, gen);
			JSONObject rates = ne.getJSONObject("rates").getJSONObject(plant.getString("type"));
			JSONObject detail = new JSONObject().put("currentLoad", fmt(capacity)).put("currentPercent", fmt(load / capacity * 100))
					.put("fdl", fmt(gen)).put("swdl", fmt(onGrid)).put("cydl", fmt((gen - onGrid) / gen * 100) + "%")
					.put("gwdl", fmt(gen * rates.getDouble("GWDL"))).put("wgdl", fmt(gen * rates.getDouble("WGDL")));
			if (wind) {
				detail.put("gzqfdl", fmt(gen * rates.getDouble("GZQFDL"))).put("xdqfdl", fmt(gen * rates.getDouble("XDQFDL")));
			} else {
				detail.put("gzqgdl", fmt(gen * rates.getDouble("GZQGDL"))).put("xdqdl", fmt(gen * rates.getDouble("XDQGDL")));
			}
			return StandInServer.success().put("detailData", detail)
					.put("plantPropertyName", ne.getJSONObject("propertyNames").optString(plant.getString("property")))
					.put("plantTypeName", ne.getJSONObject("typeNames").optString(plant.getString("type")))
					.put(wind ? "windList" : "sunList", units).put("ring", ring(f, plant, r, y));
		});
		// 天气：离 lat/lon 最近的地点的天气
		s.on("/weather", r -> {
			double lat = Double.parseDouble(r.p("lat")), lon = Double.parseDouble(r.p("lon"));
			JSONArray places = ne.getJSONArray("weather");
			JSONObject best = null;
			double bestD = 0;
			for (int i = 0; i < places.length(); i++) {
				JSONObject p = places.getJSONObject(i);
				double dx = (p.getDouble("lon") - lon) * Math.cos(Math.toRadians(lat)), dy = p.getDouble("lat") - lat;
				if (best == null || dx * dx + dy * dy < bestD) {
					best = p;
					bestD = dx * dx + dy * dy;
				}
			}
			return new JSONObject().put("name", best.getString("name"))
					.put("weather", new JSONArray().put(new JSONObject().put("main", best.getString("main"))));
		});
	}

	/**
	 * Generation of this month up to day y[2] against the same days a year before (同比, flagOne) and against
	 * the month before (环比, flagTwo, its days capped at its length); a flag "-1" is a fall.
	 */
	private static JSONObject ring(Figures f, JSONObject plant, StandInServer.Request r, int[] y) throws Exception {
		int py = y[1] == 1 ? y[0] - 1 : y[0], pm = y[1] == 1 ? 12 : y[1] - 1;
		double now = 0, lastYear = 0, lastMonth = 0;
		for (JSONObject u : Figures.units(plant, r)) {
			now += f.monthGeneration(plant, u, y[0], y[1], y[2]);
			lastYear += f.monthGeneration(plant, u, y[0] - 1, y[1], Math.min(y[2], Figures.daysIn(y[0] - 1, y[1])));
			lastMonth += f.monthGeneration(plant, u, py, pm, Math.min(y[2], Figures.daysIn(py, pm)));
		}
		String month = String.format(Locale.ROOT, "%d-%02d", y[0], y[1]);
		return new JSONObject().put("dataTime1", new JSONArray().put(month).put(String.format(Locale.ROOT, "%d-%02d", y[0] - 1, y[1])))
				.put("dataTime2", new JSONArray().put(month).put(String.format(Locale.ROOT, "%d-%02d", py, pm)))
				.put("data1", new JSONArray().put(fmt(now)).put(fmt(lastYear)))
				.put("data2", new JSONArray().put(fmt(now)).put(fmt(lastMonth)))
				.put("dataResult", new JSONArray().put(fmt((now - lastYear) / lastYear * 100) + "%")
						.put(fmt((now - lastMonth) / lastMonth * 100) + "%"))
				.put("flagOne", now < lastYear ? "-1" : "1").put("flagTwo", now < lastMonth ? "-1" : "1");
	}
}
