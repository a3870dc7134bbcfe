/*
 * Robolectric tests of FDSWActivity opened from Home for admin, company, group and plant accounts.
 * The header figures are checked against the server's own answer to the same query. The web page
 * URL follows the tab: the day tab queries its month, the month tab its year, and the year tab
 * adds no time at all. The account's scope adds groupPlantId, plantInfoId or unitInfoId, and a
 * long press swaps the page for the graph page. The plant table dialog lists plants by category
 * and opens a plant with its units.
 */
package com.garbedor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.NumberPicker;

import com.garbedor.R;
import com.garbedor.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.garbedor.TestSupport.BASE;
import static com.garbedor.TestSupport.ask;
import static com.garbedor.TestSupport.day;
import static com.garbedor.TestSupport.open;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static com.garbedor.TestSupport.waitText;
import static com.garbedor.activity.MonitorScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 上网发电: FDSWActivity from Home. */
@RunWith(RobolectricTestRunner.class)
public class FDSWActivityTest {
	/**
	 * Base URL of the table page; every expected page URL is this plus its query.
	 */
	private static final String PAGE = BASE + "/page/fdsw_company";
	private static final String GRAPH = BASE + "/page/fdsw_graph";

	/** Waits for the header to show the stand-in's generation and on-grid figures for the query. */
	private static void waitHeader(FDSWActivity a, String query) throws Exception {
		// The tabTime values are the literal date patterns, not dates. The test waits on the first
		// figure and then reads the second once, since both come in the same answer.
		JSONObject expected = ask("/api/fdsw_title?" + query);
		waitText(a, R.id.title_valueOne, expected.getString("fdl"));
		assertEquals(expected.getString("swdl"), text(a, R.id.title_labelThree));
	}

	/** Opens the plant table and waits for it. */
	private static void table(FDSWActivity a, String... plants) {
		menu(a, R.id.ssfh_title_dialog_deptName);
		waitPlants(a, plants);
	}

	/** The first thermal unit's generation in the stand-in's table for the query. */
	private static String firstGeneration(String query) throws Exception {
		// Walks four nested "child" arrays, each time taking the first entry, down to that unit's
		// targetOne figure.
		return ask("/api/fdsw_tabledata?" + query).getJSONObject("data").getJSONArray("child").getJSONObject(0)
				.getJSONArray("child").getJSONObject(0).getJSONArray("child").getJSONObject(0)
				.getJSONArray("child").getJSONObject(0).getString("targetOne");
	}

	/** Picks in the year (and month) picker the last tap opened. */
	private static void pickYearMonth(int year, int month) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		NumberPicker y = (NumberPicker) d.findViewById(R.id.year);
		// Only the change listener is called, with the picker's current value as the old one. The
		// year is an offset from 1900, so 2025 becomes 125.
		shadowOf(y).getOnValueChangeListener().onValueChange(y, y.getValue(), year - 1900);
		// A month of 0 means the dialog has no month to set, as on the year tab; otherwise the
		// month is zero-based, so 3 becomes 2.
		if (month > 0) {
			NumberPicker m = (NumberPicker) d.findViewById(R.id.month);
			shadowOf(m).getOnValueChangeListener().onValueChange(m, m.getValue(), month - 1);
		}
		// Confirming applies the picked time, and idling the looper lets the resulting page and
		// header loads start.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Long-presses the page (Robolectric's WebView does not pass performLongClick on to the listener). */
	private static void longPress(FDSWActivity a) {
		View web = a.findViewById(R.id.ssfh_web);
		// The listener must return true, meaning the long press was handled.
		assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
	}

	@Test
	public void headerAndPageFollowDayMonthYearTabs() throws Exception {
		// The day tab shows yesterday, so the page's month is yesterday's month, which is last
		// month on the first day of a month.
		String ym = day(-1, "yyyy-MM");
		FDSWActivity a = open("admin", R.id.home_nine_swfd, FDSWActivity.class);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(day(-1, "yyyy-MM-dd"), text(a, R.id.ssfh_tv_time));
		waitHeader(a, "tabTime=yyyy-MM-dd");
		// On the day tab the page query carries the month of the shown day.
		assertEquals(PAGE + "?queryTime=" + ym, url(a));

		// Switching tabs changes the header labels, the shown time and the header query together.
		a.findViewById(R.id.fdsw_month).performClick();
		assertEquals("当月发电量", text(a, R.id.title_labelOne));
		assertEquals("当月上网量", text(a, R.id.title_valueTwo));
		assertEquals(day(0, "yyyy-MM"), text(a, R.id.ssfh_tv_time));
		waitHeader(a, "tabTime=yyyy-MM");
		// On the month tab the page query carries only the year.
		assertEquals(PAGE + "?queryTime=" + day(0, "yyyy"), url(a));

		a.findViewById(R.id.fdsw_year).performClick();
		assertEquals("当年发电量", text(a, R.id.title_labelOne));
		assertEquals(day(0, "yyyy"), text(a, R.id.ssfh_tv_time));
		waitHeader(a, "tabTime=yyyy");
		// On the year tab the page carries no time parameter.
		assertEquals(PAGE, url(a));

		a.findViewById(R.id.fdsw_day).performClick();
		assertEquals("昨日发电量", text(a, R.id.title_labelOne));
		waitHeader(a, "tabTime=yyyy-MM-dd");
		assertEquals(PAGE + "?queryTime=" + ym, url(a));
	}

	@Test
	public void longPressTogglesTheGraph() {
		String ym = day(-1, "yyyy-MM");
		FDSWActivity a = open("admin", R.id.home_nine_swfd, FDSWActivity.class);
		longPress(a);
		assertEquals(GRAPH + "?queryTime=" + ym, url(a));
		longPress(a);
		assertEquals(PAGE + "?queryTime=" + ym, url(a));
	}

	@Test
	public void pickersSetTheTimeOfPageAndTable() throws Exception {
		FDSWActivity a = open("admin", R.id.home_nine_swfd, FDSWActivity.class);
		menu(a, R.id.ssfh_title_dialog_selectTime);
		pickDate(2025, 3, 5);
		assertEquals("2025-03-05", text(a, R.id.ssfh_tv_time));
		assertEquals(PAGE + "?queryTime=2025-03", url(a));
		table(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		assertEquals("昨日发电量(万kw.h)", text(a, R.id.table_tag_lableThree));
		// The table's first figure for the first plant matches the server's first unit figure for
		// the picked day.
		assertEquals(firstGeneration("queryTime=2025-03-05"), figure(row(a, "华源热电厂"), 0, 0));

		a.findViewById(R.id.fdsw_month).performClick();
		menu(a, R.id.ssfh_title_dialog_selectTime);
		pickYearMonth(2025, 3);
		assertEquals("2025-03", text(a, R.id.ssfh_tv_time));
		assertEquals(PAGE + "?queryTime=2025", url(a));
		table(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		assertEquals("当月上网量(万kw.h)", text(a, R.id.table_tag_lableFour));
		assertEquals(firstGeneration("queryTime=2025-03"), figure(row(a, "华源热电厂"), 0, 0));

		// a year with no figures yet
		a.findViewById(R.id.fdsw_year).performClick();
		menu(a, R.id.ssfh_title_dialog_selectTime);
		// 2099 has no figures, so the table cells show "--".
		pickYearMonth(2099, 0);
		assertEquals("2099", text(a, R.id.ssfh_tv_time));
		table(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		assertEquals("当年发电量(万kw.h)", text(a, R.id.table_tag_lableThree));
		assertEquals("--", figure(row(a, "华源热电厂"), 0, 0));
		assertEquals("--", figure(row(a, "华源热电厂"), 1, 1));
	}

	@Test
	public void tableTabsThenAPlantAndAUnitThenBackToCompany() throws Exception {
		String ym = day(-1, "yyyy-MM");
		// Built through a controller so that the screen's lifecycle can be driven later in the
		// test; fromHome supplies the intent Home would send.
		ActivityController<FDSWActivity> screen = Robolectric.buildActivity(FDSWActivity.class, fromHome("company", R.id.home_nine_swfd)).setup();
		FDSWActivity a = screen.get();
		table(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		// Each category tab reloads the plant table with that category's plants.
		tap(a, R.id.dialog_activity_cg);
		waitPlants(a, "松江热电厂", "华源热电厂", "东港电厂", "北辰发电厂");
		tap(a, R.id.dialog_activity_fd);
		waitPlants(a, "白云风电场", "海湾风电场");
		tap(a, R.id.dialog_activity_gshb);
		waitPlants(a, "白云风电场");

		// Tapping a plant row leaves company level: the department line hides and the plant's
		// units appear, with 全厂 last.
		row(a, "白云风电场").performClick();
		assertEquals(View.GONE, a.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals("白云风电场", text(a, R.id.title_left_txt));
		assertEquals(Arrays.asList("一期风机", "二期风机", "全厂"), units(a));
		waitHeader(a, "tabTime=yyyy-MM-dd&plantInfoId=105");
		assertEquals(PAGE + "?queryTime=" + ym + "&plantInfoId=105", url(a));
		// Picking a unit adds its unitInfoId, and picking 全厂 removes it again.
		unit(a, "二期风机").performClick();
		assertEquals(PAGE + "?queryTime=" + ym + "&plantInfoId=105&unitInfoId=10502", url(a));
		unit(a, "全厂").performClick();
		assertEquals(PAGE + "?queryTime=" + ym + "&plantInfoId=105", url(a));
		// back to the screen: still the plant's header
		((TextView) a.findViewById(R.id.title_valueOne)).setText("");
		// The header is cleared first, so the wait can only pass if restarting the screen refills
		// the header with the plant's query.
		screen.pause().stop().restart().start().resume();
		waitHeader(a, "tabTime=yyyy-MM-dd&plantInfoId=105");

		menu(a, R.id.ssfh_title_dialog_deptName);
		tap(a, R.id.activity_dialog_to_company);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(0, units(a).size());
		waitHeader(a, "tabTime=yyyy-MM-dd");
		assertEquals(PAGE + "?queryTime=" + ym, url(a));
	}

	@Test
	public void aPlantOrUnitWithoutAnIdStillOpens() throws Exception {
		FDSWActivity a = open("company", R.id.home_nine_swfd, FDSWActivity.class);
		// The lookahead makes only the numeric id 105 followed by a comma or brace empty. The
		// plant row still opens with its units.
		try (AutoCloseable noId = TestSupport.answer("/api/fdsw_tabledata", t -> t.replaceAll("\"id\":105(?=[,}])", "\"id\":\"\""))) {
			table(a, "华源热电厂", "北辰发电厂", "松江热电厂");
			tap(a, R.id.dialog_activity_fd);
			waitPlants(a, "白云风电场");
		}
		row(a, "白云风电场").performClick();
		assertEquals(Arrays.asList("一期风机", "二期风机", "全厂"), units(a));

		String ym = day(-1, "yyyy-MM");
		// The login answer's unit list loses its first id, yet the second unit still maps to
		// 10502.
		try (AutoCloseable units = TestSupport.answer("/api/login", t -> t.replace("\"10501,10502\"", "\",10502\""))) {
			a = open("wind", R.id.home_nine_swfd, FDSWActivity.class);
		}
		unit(a, "二期风机").performClick();
		assertEquals(PAGE + "?queryTime=" + ym + "&plantInfoId=105&unitInfoId=10502", url(a));
	}

	@Test
	public void groupAccountSeesItsGroup() throws Exception {
		String ym = day(-1, "yyyy-MM");
		FDSWActivity a = open("group", R.id.home_nine_swfd, FDSWActivity.class);
		// A group account opens on its group, and its URLs carry groupPlantId.
		assertEquals("北方集团", text(a, R.id.title_left_txt));
		waitHeader(a, "tabTime=yyyy-MM-dd&groupPlantId=10");
		assertEquals(PAGE + "?queryTime=" + ym + "&groupPlantId=10", url(a));
		longPress(a);
		assertEquals(GRAPH + "?queryTime=" + ym + "&groupPlantId=10", url(a));
		table(a, "华源热电厂", "北辰发电厂");
		assertEquals("北方集团", text(a, R.id.activity_dialog_to_company_tv));
		a.findViewById(R.id.fdsw_year).performClick();
		waitHeader(a, "tabTime=yyyy&groupPlantId=10");
		assertEquals(PAGE + "?groupPlantId=10", url(a));
	}

	@Test
	public void plantAccountSeesItsOwnPlant() throws Exception {
		String ym = day(-1, "yyyy-MM");
		FDSWActivity a = open("wind", R.id.home_nine_swfd, FDSWActivity.class);
		assertEquals("白云风电场", text(a, R.id.title_left_txt));
		assertEquals(Arrays.asList("一期风机", "二期风机", "全厂"), units(a));
		waitHeader(a, "tabTime=yyyy-MM-dd&plantInfoId=105");
		assertEquals(PAGE + "?queryTime=" + ym + "&plantInfoId=105", url(a));
		// menu(a) returns the dialog it opened, so its rows can be checked.
		Dialog menu = menu(a);
		assertEquals(View.GONE, menu.findViewById(R.id.ssfh_title_dialog_deptName).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ssfh_title_dialog_selectTime).getVisibility());
		// For a plant account a long press leaves the page as it was and shows no graph.
		longPress(a);
		assertEquals(PAGE + "?queryTime=" + ym + "&plantInfoId=105", url(a));
		a.findViewById(R.id.fdsw_month).performClick();
		waitHeader(a, "tabTime=yyyy-MM&plantInfoId=105");
	}
}
