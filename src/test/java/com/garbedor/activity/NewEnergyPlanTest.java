/*
 * Checks ZHJHFDActivity, the plan screen for one wind or solar plant: header figures, the unit
 * gallery, the indicator and plan tabs, the report tables and their month picker, the year-on-year
 * panel, navigation, plant search and the weather icon. Screens are opened through
 * TestSupport.open and held until fdl leaves its placeholder, which marks the base data as loaded.
 * table asks the server for the same report through TestSupport.ask, formats each value with
 * SystemHelper.formatTosepara, and compares it cell by cell. It uses the POWER and MULT maps of
 * answer group, key, cell id and optional arrow id.
 */
package com.garbedor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.model.GridViewGallery;
import com.garbedor.util.SystemHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.garbedor.TestSupport.ask;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wind and solar plant plan. */
@RunWith(RobolectricTestRunner.class)
public class NewEnergyPlanTest {
	private static int drawable(Activity a, int id) {
		// Gives the resource id the ImageView's drawable was created from, so icons are compared
		// by R.drawable id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Signs in and opens the plant plan from Home's tile (tileId) or its plant tab; waits for the base data. */
	private static ZHJHFDActivity open(String user, int tileId) {
		final ZHJHFDActivity a = TestSupport.open(user, tileId, ZHJHFDActivity.class);
		// fdl shows "-  -" until the base data arrives.
		assertTrue(TestSupport.waitFor(() -> !"-  -".equals(text(a, R.id.fdl))));
		return a;
	}

	/**
	 * Counts from yesterday, so on the first of a month month(0, 0) is the previous month; years
	 * and months then shift that date, e.g. month(-1, 0) is the same month a year earlier.
	 */
	private static String month(int years, int months) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(c.getTime());
	}

	/** The texts of the gallery's first unit. */
	private static String unit(Activity a) {
		// ll_gallery's first child is the gallery; the GridView of units is the first child of the
		// gallery's first child.
		ViewGroup gallery = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ll_gallery)).getChildAt(0);
		assertTrue(gallery instanceof GridViewGallery);
		// Idles the looper so the gallery's adapter is attached before it is read.
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) ((ViewGroup) gallery.getChildAt(0)).getChildAt(0);
		// Each plant in these tests shows two units, and only the first is read.
		assertEquals(2, grid.getAdapter().getCount());
		View v = grid.getAdapter().getView(0, null, grid);
		return ((TextView) v.findViewById(R.id.item_gallery_name)).getText() + " "
				+ ((TextView) v.findViewById(R.id.item_gallery_a)).getText() + " " + ((TextView) v.findViewById(R.id.item_gallery_b)).getText();
	}

	/** 发电量完成情况表: per cell the answer's group and key, the cell, and its arrow if it has one. */
	private static final Object[][] POWER = { { "monthDoIt", "monthPlan", R.id.monthPlanThird }, { "monthDoIt", "monthAct", R.id.monthTrueThird },
			{ "monthDoIt", "monthPercent", R.id.monthFinishThird }, { "monthDoIt", "monthCol", R.id.monthLastYuarThird, R.id.monthLastYuarImgThird },
			{ "monthDoIt", "monthFell", R.id.monthLastMonthThird, R.id.monthLastMonthImgThird }, { "yearDoIt", "yearPlan", R.id.leijiPlanThird },
			{ "yearDoIt", "yearAct", R.id.leijiTrueThird }, { "yearDoIt", "yearPercent", R.id.leijiFinishThird },
			{ "yearDoIt", "yearCol", R.id.leijiLastYearThird, R.id.leijiLastYearImgThird }, { "yearDoIt", "yearFell", R.id.leijiLastMonthThird, R.id.leijiLastMonthImgThird },
			{ "companyYearPlan", "companyPlan", R.id.companyPlanThird }, { "companyYearPlan", "companyPercent", R.id.companyTrueThird },
			{ "ele", "eleMonth", R.id.gdcCurrentMonthThird }, { "ele", "elePercent", R.id.gdcCurrentLeijiThird }, { "ele", "eleSum", R.id.gdcCurrentNewThird },
			{ "ele", "eleOver", R.id.gdcCurrentThird } };
	/** 综合厂用电量 and 综合厂用电率, as POWER. */
	private static final Object[][] MULT = { { "monthDoIt", "monthPlan", R.id.fiveSJ }, { "monthDoIt", "monthAct", R.id.fiveLJ },
			{ "monthDoIt", "monthPercent", R.id.fiveLastSJ }, { "monthDoIt", "monthCol", R.id.fiveLastLJ }, { "monthDoIt", "monthFell", R.id.fiveTB, R.id.fiveTBImg },
			{ "yearDoIt", "yearPlan", R.id.fiveSecSJ }, { "yearDoIt", "yearAct", R.id.fiveSecLJ }, { "yearDoIt", "yearPercent", R.id.fiveSecQNSJ },
			{ "yearDoIt", "yearCol", R.id.fiveSecQNLJ }, { "yearDoIt", "yearFell", R.id.fiveSecTB, R.id.fiveSecTBImg },
			{ "companyYearPlan", "monthActFd", R.id.fiveLastJH }, { "companyYearPlan", "monthColFd", R.id.fiveLJYJHB } };

	/**
	 * Waits for each cell of a report table to show the stand-in's answer (path, then plantInfoId and queryTime in
	 * query), as the screen formats it; each arrow follows the sign of its cell, hidden for zero or no data.
	 */
	private static void table(Activity a, String path, String query, Object[][] cells) throws Exception {
		// optJSONObject(0) gives null when sign is empty, and every cell is then expected to show
		// SystemHelper.NO_DATA.
		JSONObject row = ask(path + "?returnType=1&plantInfoId=" + query).getJSONArray("sign").optJSONObject(0);
		for (Object[] c : cells) {
			String v = row == null ? SystemHelper.NO_DATA : SystemHelper.formatTosepara(row.getJSONObject((String) c[0]).getString((String) c[1]));
			// The wait's result is ignored; if it runs out, the assertEquals below reports the key
			// with both values.
			TestSupport.waitFor(() -> v.equals(text(a, (Integer) c[2])));
			assertEquals(c[1].toString(), v, text(a, (Integer) c[2]));
			if (c.length > 3) {
				// An arrow is hidden for "0.00" or no data; otherwise it is the down arrow for a
				// value starting with "-", e.g. "-1.20", and the up arrow for any other.
				boolean none = "0.00".equals(v) || SystemHelper.NO_DATA.equals(v);
				assertEquals(c[1].toString(), none ? View.GONE : View.VISIBLE, a.findViewById((Integer) c[3]).getVisibility());
				if (!none) {
					assertEquals(c[1].toString(), v.startsWith("-") ? R.drawable.xiajiantou : R.drawable.shangjiantou, drawable(a, (Integer) c[3]));
				}
			}
		}
	}

	@Test
	public void headerAndUnitGalleryShowThePlantsFigures() throws Exception {
		ZHJHFDActivity a = open("wind", R.id.home_home_ll);
		assertEquals("白云风电场", text(a, R.id.title_middle_title));
		// The wind plant's header shows load 99.00, holding form and type, and a percentage with
		// two decimals.
		assertEquals("99.00", text(a, R.id.currentLoad));
		assertEquals("投资形式：控股", text(a, R.id.tzxs));
		assertEquals("电厂类型：风电", text(a, R.id.dclxSpan));
		assertTrue(text(a, R.id.fhvMain).matches("\\d+\\.\\d\\d%"));
		// swdl must be below fdl for this plant.
		assertTrue(Double.parseDouble(text(a, R.id.swdl)) < Double.parseDouble(text(a, R.id.fdl)));
		assertEquals("2.00%", text(a, R.id.fs));
		assertEquals("故障弃风电量", text(a, R.id.second_three_title));
		assertTrue(Double.parseDouble(text(a, R.id.second_four_value)) > 0);
		// Search stays hidden when the screen is opened from Home's tile.
		assertEquals(View.GONE, a.findViewById(R.id.search_ll).getVisibility());
		// A wind plant's first unit shows wind speed and power, each with two decimals.
		assertTrue(unit(a).matches("一期风机 风速:\\d+\\.\\d\\dm/s 功率:\\d+\\.\\d\\dkW"));

		a = open("solar", R.id.home_home_ll);
		assertEquals("阳光光伏电站", text(a, R.id.title_middle_title));
		assertEquals("电厂类型：光伏", text(a, R.id.dclxSpan));
		assertEquals("故障弃光电量", text(a, R.id.second_three_title));
		assertTrue(Double.parseDouble(text(a, R.id.second_four_value)) > 0);
		// A solar plant hides three_last_ll, and its unit shows irradiance in place of wind speed.
		assertEquals(View.GONE, a.findViewById(R.id.three_last_ll).getVisibility());
		assertTrue(unit(a).matches("一期光伏 辐照:\\d+\\.\\d\\dW/㎡ 功率:\\d+\\.\\d\\dkW"));
	}

	@Test
	public void tabsSwitchBetweenIndicatorsAndPlan() throws Exception {
		ZHJHFDActivity a = open("wind", R.id.home_home_ll);
		// The plan tab shows zhjh_ll, hides zbfx_ll and moves the marker to change_img_2;
		// change_img_1 becomes INVISIBLE rather than GONE, so it keeps its space.
		tap(a, R.id.zhjh_click);
		assertEquals(View.VISIBLE, a.findViewById(R.id.zhjh_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.zbfx_ll).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.change_img_2).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.change_img_1).getVisibility());
		tap(a, R.id.zbzb_click);
		assertEquals(View.GONE, a.findViewById(R.id.zhjh_ll).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.zbfx_ll).getVisibility());
	}

	@Test
	public void reportTabsKeepEachTablesPickedMonth() throws Exception {
		ZHJHFDActivity a = open("solar", R.id.home_home_ll);
		// The power table is checked first, so the screen has loaded before switching tabs.
		table(a, "/api/reportpowerdatalist", "107", POWER);
		tap(a, R.id.bb_click_4);
		assertEquals(View.VISIBLE, a.findViewById(R.id.zhcydlwcqkb).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fdlwcqkb).getVisibility());
		tap(a, R.id.report_time);
		// Accepting the picker unchanged keeps the month it was preset to, which the next lines
		// expect to be the current month.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String picked = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(Calendar.getInstance().getTime());
		assertEquals(picked, text(a, R.id.report_time));
		tap(a, R.id.bb_click_3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.fdlwcqkb).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.zhcydlwcqkb).getVisibility());
		tap(a, R.id.bb_click_4);
		// The multiple-use table keeps its picked month after switching away and back, and reloads
		// with it as queryTime.
		assertEquals(picked, text(a, R.id.report_time));
		table(a, "/api/reportmultdatalist", "107&queryTime=" + picked, MULT);
		assertEquals(picked, text(a, R.id.report_time));
	}

	@Test
	public void reportTablesShowThePlantsFiguresForLastMonthAndAPickedMonth() throws Exception {
		ZHJHFDActivity a = open("wind", R.id.home_nine_zhjh);
		tap(a, R.id.zhjh_click);
		// Without a pick, both tables load with no queryTime, and the picker shows the month from
		// GetLastMonth.
		table(a, "/api/reportpowerdatalist", "105", POWER);
		table(a, "/api/reportmultdatalist", "105", MULT);
		assertEquals(SystemHelper.GetLastMonth(), text(a, R.id.report_time));
		// 2023 against 2022: both before the data's years, so both take its first year's rates and the
		// cumulative 同比 is 0.00: its arrow hides while 同期 keeps its up arrow (crossed arrows would not).
		// Picked before touching a tab: the 发电量 table shown first is the one reloaded
		tap(a, R.id.report_time);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker year = (NumberPicker) d.findViewById(R.id.year);
		// Calls the year picker's listener directly; the new value 2023 - 1900 yields year 2023,
		// as the assertion below checks.
		shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), 2023 - 1900);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String picked = text(a, R.id.report_time);
		assertTrue(picked.startsWith("2023-"));
		table(a, "/api/reportpowerdatalist", "105&queryTime=" + picked, POWER);
		assertEquals("0.00", text(a, R.id.leijiLastMonthThird));
		assertEquals(picked, text(a, R.id.report_time));
	}

	@Test
	public void yearOnYearPanelShowsThisMonthAgainstLastYearAndLastMonth() throws Exception {
		ZHJHFDActivity a = open("solar", R.id.home_home_ll);
		// tongBiTime1 is yesterday's month, tongBiTime2 the same month a year earlier, and
		// huanBiTime2 the month before it.
		assertEquals(month(0, 0), text(a, R.id.tongBiTime1));
		assertEquals(month(-1, 0), text(a, R.id.tongBiTime2));
		assertEquals(month(0, -1), text(a, R.id.huanBiTime2));
		// Both comparisons share the current month's figure.
		assertEquals(text(a, R.id.tongBiData1), text(a, R.id.huanBiData1));
		for (int[] ids : new int[][] { { R.id.tongBiDataResult, R.id.tongBiMark }, { R.id.huanBiDataResult, R.id.huanBiMark } }) {
			// A leading minus marks a fall, shown with the down arrow in green; any other value
			// gets the up arrow in red, and neither result shows a percent sign.
			boolean fall = text(a, ids[0]).startsWith("-");
			assertFalse(text(a, ids[0]).contains("%"));
			assertEquals(fall ? R.drawable.xiajiantou : R.drawable.shangjiantou, drawable(a, ids[1]));
			assertEquals(a.getResources().getColor(fall ? R.color.green : R.color.red), ((TextView) a.findViewById(ids[0])).getCurrentTextColor());
		}
		// thb_change_3 and thb_change_1 switch the panel's unit labels to 万吨 and 万Kw.h.
		tap(a, R.id.thb_change_3);
		assertEquals("万吨", text(a, R.id.dwChangeOne));
		tap(a, R.id.thb_change_1);
		assertEquals("万Kw.h", text(a, R.id.dwChangeFour));
	}

	@Test
	public void opensBasicInfoReportsAndBottomTabsFromThePlantTabOnly() throws Exception {
		ZHJHFDActivity a = open("wind", R.id.home_home_ll);
		tap(a, R.id.jbxx_detail);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(JBXXDetailActivity.class.getName(), i.getComponent().getClassName());
		// The basic-info page receives the plant id.
		assertEquals("105", i.getStringExtra("plantInfoId"));
		// Opened from the plant tab, the title icon is icon_tianbao and opens SBJLActivity without
		// finishing the screen.
		assertEquals(R.drawable.icon_tianbao, drawable(a, R.id.title_left_img));
		tap(a, R.id.title_left_ll);
		assertEquals(SBJLActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_bottom).getVisibility());
		// The bottom My tab opens MyActivity and finishes the screen.
		tap(a, R.id.wode_ll);
		assertEquals(MyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// from Home's 综合计划 tile: no bottom bar, and the title button goes back
		a = open("wind", R.id.home_nine_zhjh);
		assertEquals(View.GONE, a.findViewById(R.id.lay_bottom).getVisibility());
		assertEquals(R.drawable.fanhui, drawable(a, R.id.title_left_img));
		tap(a, R.id.title_left_ll);
		assertTrue(a.isFinishing());
		// The title button only finishes the screen and starts nothing.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void searchReopensThePlanForTheChosenPlant() throws Exception {
		TestSupport.signIn("group");
		// as a production row opens a wind plant for a group account
		Intent produce = new Intent(RuntimeEnvironment.getApplication(), ZHJHFDActivity.class).putExtra("mark", "produce")
				.putExtra("plantInfoId", "105").putExtra("plantInfoName", "白云风电场").putExtra("plantType", "0");
		ZHJHFDActivity a = TestSupport.start(ZHJHFDActivity.class, produce);
		// With mark produce the search button is shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_ll).getVisibility());
		tap(a, R.id.search_ll);
		ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
		// Result code 1 with id, name and type reopens the plan for that plant, with the fromHome
		// extra, and finishes the current screen.
		shadowOf(a).receiveResult(search.intent, 1, new Intent().putExtra("id", "107").putExtra("name", "阳光光伏电站").putExtra("plantType", "1"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ZHJHFDActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("107", i.getStringExtra("plantInfoId"));
		assertEquals("1", i.getStringExtra("plantType"));
		assertEquals("fromHome", i.getStringExtra("fromHome"));
		assertTrue(a.isFinishing());

		a = TestSupport.start(ZHJHFDActivity.class, produce);
		tap(a, R.id.search_ll);
		// Result code 2 with no data opens ZHJHActivity with mark home.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 2, null);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(ZHJHActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("home", i.getStringExtra("mark"));
	}

	@Test
	public void weatherIconShowsTheWeatherAtTheDevicesLastLocation() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ZHJHFDActivity a = open("wind", R.id.home_home_ll);
		// With no location permission or last location, nothing is stored under jwdLoLa and the
		// icon stays qing.
		assertEquals("", SystemHelper.getString(app, "jwdLoLa"));
		assertEquals(R.drawable.qing, drawable(a, R.id.weather));

		// Granting coarse location and setting a network last-known location lets the next open
		// store it as "longitude,latitude".
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location near = new Location(LocationManager.NETWORK_PROVIDER);
		near.setLongitude(122.1);
		near.setLatitude(43.5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, near);
		final ZHJHFDActivity b = open("wind", R.id.home_home_ll);
		assertEquals("122.1,43.5", SystemHelper.getString(app, "jwdLoLa"));
		// The weather for the stored location arrives asynchronously, so the test polls until the
		// icon becomes duoyun.
		assertTrue(TestSupport.waitFor(() -> drawable(b, R.id.weather) == R.drawable.duoyun));
	}
}
