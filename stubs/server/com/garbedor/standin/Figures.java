/*
 * Stand-in backend (see StandInServer): the figures every screen's answers are computed from.
 * A unit's load rate on a day is the data's monthly rate for its plant type and year, times the day's
 * factor, times the unit's factor, at most 1; load, generation and on-grid energy follow from its capacity.
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class Figures {
	private final JSONObject data;

	Figures(StandInServer s) {
		this.data = s.data;
	}

	/** Load rate (0..1) of a unit of a plant on a day; month is 1..12. */
	double rate(JSONObject plant, JSONObject unit, int year, int month, int day) throws Exception {
		JSONObject profile = data.getJSONObject("profile");
		JSONObject byYear = profile.getJSONObject("rates").getJSONObject(plant.getString("type"));
		String y = String.valueOf(year);
		if (!byYear.has(y)) {
			// a year outside the data takes the nearest year the data holds
			int best = 0;
			for (java.util.Iterator<String> it = byYear.keys(); it.hasNext();) {
				int k = Integer.parseInt(it.next());
				if (best == 0 || Math.abs(k - year) < Math.abs(best - year)) {
					best = k;
				}
			}
			y = String.valueOf(best);
		}
		double r = byYear.getJSONArray(y).getDouble(month - 1)
				* profile.getJSONArray("dayFactors").getDouble(day - 1) * unit.getDouble("factor");
		return Math.min(1, r);
	}

	/** Load in MW on a day. */
	double load(JSONObject plant, JSONObject unit, int year, int month, int day) throws Exception {
		return unit.getDouble("capacity") * rate(plant, unit, year, month, day);
	}

	/** Generation of a day in 万kWh (MW x 24 h = 2.4 万kWh per MW). */
	double dayGeneration(JSONObject plant, JSONObject unit, int year, int month, int day) throws Exception {
		return load(plant, unit, year, month, day) * 24 / 10;
	}

	/** Generation in 万kWh of a month, up to and including lastDay. */
	double monthGeneration(JSONObject plant, JSONObject unit, int year, int month, int lastDay) throws Exception {
		double sum = 0;
		for (int d = 1; d <= lastDay; d++) {
			sum += dayGeneration(plant, unit, year, month, d);
		}
		return sum;
	}

	/** Generation in 万kWh of a month, whole. */
	double monthGeneration(JSONObject plant, JSONObject unit, int year, int month) throws Exception {
		return monthGeneration(plant, unit, year, month, daysIn(year, month));
	}

	/** Generation in 万kWh of a year, January up to and including lastMonth. */
	double yearGeneration(JSONObject plant, JSONObject unit, int year, int lastMonth) throws Exception {
		double sum = 0;
		for (int m = 1; m <= lastMonth; m++) {
			sum += monthGeneration(plant, unit, year, m);
		}
		return sum;
	}

	/** On-grid share of a generation: generation less the plant type's own use. */
	double onGrid(JSONObject plant, double generation) throws Exception {
		return generation * (1 - data.getJSONObject("profile").getJSONObject("ownUseRate").getDouble(plant.getString("type")));
	}

	static int daysIn(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A query time "yyyy-MM-dd", "yyyy-M-d", "yyyy-MM" or "yyyy" as {year, month, day}; missing parts are 1.
	 * An empty one is yesterday.
	 */
	static int[] date(String q) {
		if (q == null || q.trim().isEmpty()) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -1);
			return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
		}
		String[] p = q.trim().split("[- :]");
		return new int[] { Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 1,
				p.length > 2 ? Integer.parseInt(p[2]) : 1 };
	}

	/** The plants a request selects: plantInfoId, else groupPlantId, else plantPropertyId ("1" merged, "2" share), else all. */
	List<JSONObject> plants(StandInServer.Request r) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("plants");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (!r.p("plantInfoId").isEmpty() && !"-1".equals(r.p("plantInfoId"))) {
				if (!p.getString("id").equals(r.p("plantInfoId"))) continue;
			} else if (!r.p("groupPlantId").isEmpty()) {
				if (!p.getString("groupId").equals(r.p("groupPlantId"))) continue;
			} else if (!r.p("plantPropertyId").isEmpty()) {
				if (!p.getString("property").equals(r.p("plantPropertyId"))) continue;
			}
			out.add(p);
		}
		return out;
	}

	/** The units of a plant that a request selects (unitInfoId, else all). */
	static List<JSONObject> units(JSONObject plant, StandInServer.Request r) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = plant.getJSONArray("units");
		for (int i = 0; i < all.length(); i++) {
			JSONObject u = all.getJSONObject(i);
			if (r.p("unitInfoId").isEmpty() || u.getString("id").equals(r.p("unitInfoId"))) {
				out.add(u);
			}
		}
		return out;
	}
}
