/*
 * Stand-in backend (see StandInServer): financial reports.
 * The company's figures of a month are its books in the data file (finance.months) with the generation and
 * on-grid energy of its merged plants from Figures. Every key of a period (the month, the year to date, the
 * same period of the year before) follows from the sums of those figures over the period; a figure not
 * reported, or a month not in the books, leaves every key computed from it empty.
 */
package com.garbedor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class FinanceEndpoints {
	/** The key groups of URL_FINANCIAL_INDEX, each with M, Y, Col, Change and Percent. */
	private static final String[] INDEX = { "allincome", "allcost", "investIncome", "profitsSum", "np",
			"allincomeEle", "allincomeHeart", "allincomeService", "financecost", "taxes", "fewholder", "createEle",
			"elepercent", "soldEle", "soldHeart", "avgHeart", "eleCoal" };
	/** The rows of URL_FINANCIAL_BUSINESS (Work, Sum, Col) and the figure each shows. */
	private static final String[][] ROWS = { { "gross", "allincome" }, { "cost", "allcost" },
			{ "invest", "investIncome" }, { "profit", "profitsSum" }, { "netprofit", "np" }, { "ele", "soldEle" },
			{ "heart", "soldHeart" }, { "heartmoney", "avgHeart" } };
	/** Balances at the month's end (Sum, and Col: the same month a year before). */
	private static final String[] BALANCES = { "asset", "debt", "right", "debtratio" };

	static void register(final StandInServer s) {
		// 业务总览：当月、累计、去年同期；期末资产负债
		s.on("/api/financial_business", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				int[] ym = month(r.p("queryTime"));
				Map<String, Double> m = values(s, ym[0], ym[1], ym[1]), y = values(s, ym[0], 1, ym[1]),
						col = values(s, ym[0] - 1, 1, ym[1]);
				JSONObject data = new JSONObject();
				for (String[] row : ROWS) {
					data.put(row[0] + "Work", text(m.get(row[1]), 2));
					data.put(row[0] + "Sum", text(y.get(row[1]), 2));
					data.put(row[0] + "Col", text(col.get(row[1]), 2));
				}
				for (String b : BALANCES) {
					int scale = "debtratio".equals(b) ? 4 : 2;
					data.put(b + "Sum", text(y.get(b), scale));
					data.put(b + "Col", text(col.get(b), scale));
				}
				return StandInServer.success().put("data", data).put("year", String.valueOf(ym[0]))
						.put("month", String.format(Locale.ROOT, "%02d", ym[1]));
			}
		});
		// 关键财务指标：本月、本年累计、去年同期、增减额、增减率（小数）
		s.on("/api/financial_index", new StandInServer.Endpoint() {
			@Override
			public Object handle(StandInServer.Request r) throws Exception {
				int[] ym = month(r.p("queryTime"));
				Map<String, Double> m = values(s, ym[0], ym[1], ym[1]), y = values(s, ym[0], 1, ym[1]),
						col = values(s, ym[0] - 1, 1, ym[1]);
				JSONObject data = new JSONObject();
				for (String k : INDEX) {
					double year = round(y.get(k), 2), last = round(col.get(k), 2);
					data.put(k + "M", text(m.get(k), 2));
					data.put(k + "Y", text(year, 2));
					data.put(k + "Col", text(last, 2));
					data.put(k + "Change", text(year - last, 2));
					data.put(k + "Percent", text((year - last) / Math.abs(last), 4));
				}
				return StandInServer.success().put("data", data);
			}
		});
	}

	/** A queryTime "yyyy-MM" as {year, month}; month 00 is December of the year before, as the calendar counts. */
	static int[] month(String queryTime) {
		int[] d = Figures.date(queryTime);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(d[0], d[1] - 1, 1);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1 };
	}

	/** Every figure of the company over the months from..to of a year; NaN where a figure it needs is missing. */
	static Map<String, Double> values(StandInServer s, int year, int from, int to) throws Exception {
		JSONObject f = s.data.getJSONObject("finance");
		Figures figures = new Figures(s);
		JSONArray plants = s.data.getJSONArray("plants");
		// generation, on-grid energy, electricity income, the books' first six columns, coal rate x generation
		double[] sum = new double[10];
		JSONArray row = null;
		for (int month = from; month <= to; month++) {
			row = f.getJSONObject("months").optJSONArray(String.format(Locale.ROOT, "%d-%02d", year, month));
			double gen = row == null ? Double.NaN : 0, grid = gen;
			for (int i = 0; row != null && i < plants.length(); i++) {
				JSONObject plant = plants.getJSONObject(i);
				JSONArray units = plant.getJSONArray("units");
				for (int j = 0; "1".equals(plant.getString("property")) && j < units.length(); j++) {
					double g = figures.monthGeneration(plant, units.getJSONObject(j), year, month);
					gen += g;
					grid += figures.onGrid(plant, g);
				}
			}
			sum[0] += gen;
			sum[1] += grid;
			sum[2] += grid * f.getJSONObject("elePrice").optDouble(String.valueOf(year));
			for (int c = 0; c < 6; c++) {
				sum[3 + c] += figure(row, c);
			}
			sum[9] += figure(row, 6) * gen;
		}
		double asset = figure(row, 7), debt = figure(row, 8), minority = f.getDouble("minorityShare");
		double income = sum[2] + sum[4] + sum[5], cost = sum[6] + sum[7], profit = income - cost + sum[8];
		double taxes = Math.max(profit, 0) * f.getDouble("taxRate"), fewholder = (profit - taxes) * minority;
		Map<String, Double> v = new HashMap<String, Double>();
		v.put("createEle", sum[0]);
		v.put("soldEle", sum[1]);
		v.put("elepercent", (sum[0] - sum[1]) / sum[0] * 100);
		v.put("allincomeEle", sum[2]);
		v.put("soldHeart", sum[3]);
		v.put("allincomeHeart", sum[4]);
		v.put("avgHeart", sum[4] / sum[3]);
		v.put("allincomeService", sum[5]);
		v.put("allincome", income);
		v.put("financecost", sum[7]);
		v.put("allcost", cost);
		v.put("investIncome", sum[8]);
		v.put("profitsSum", profit);
		v.put("taxes", taxes);
		v.put("fewholder", fewholder);
		v.put("np", profit - taxes - fewholder);
		v.put("eleCoal", sum[9] / sum[0]);
		v.put("asset", asset);
		v.put("debt", debt);
		v.put("right", (asset - debt) * (1 - minority));
		v.put("debtratio", debt / asset);
		return v;
	}

	/** Column c of a month's row of the books; NaN for a month not in the books or a figure not reported. */
	private static double figure(JSONArray row, int c) {
		return row == null || row.isNull(c) ? Double.NaN : row.optDouble(c);
	}

	private static double round(double v, int scale) {
		return Double.isNaN(v) || Double.isInfinite(v) ? v
				: BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** A plain numeric string with scale decimals, "" for no value. */
	private static String text(double v, int scale) {
		return Double.isNaN(v) || Double.isInfinite(v) ? "" : BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}
}
