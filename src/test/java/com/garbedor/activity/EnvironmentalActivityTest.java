/*
 * Robolectric tests of EnvironmentalActivity opened from Home, checked for admin, group, thermal
 * and wind accounts. The unit list depends on the account. Picking a row moves the header to that
 * plant and loads a page whose URL carries the date, plant id, unit id and a tab type, and the tab
 * buttons and date picker change only their own parameter. Going back to company clears the plant
 * and unit but keeps the date and tab. The helpers imported from MonitorScreens read the last
 * loaded URL and dialogs, and page() builds the exact URL expected.
 */
package com.garbedor.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ListView;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.util.CommonFields;
import com.garbedor.util.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garbedor.TestSupport.cell;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static com.garbedor.activity.MonitorScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 环保监测 (Home tile home_nine_hbjc): unit list, picking a unit, the six tabs, date, back to company, by role.
 * The load shown on opening comes from URL_SSFH_title, another area's endpoint: not checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentalActivityTest {
	/** Opens the screen and waits for its unit list (the loading dialog closes with it). */
	private static EnvironmentalActivity open(String user) {
		final EnvironmentalActivity a = TestSupport.open(user, R.id.home_nine_hbjc, EnvironmentalActivity.class);
		await("unit list", () -> !latestDialog().isShowing());
		return a;
	}

	private static ListView list(EnvironmentalActivity a) {
		return (ListView) a.findViewById(R.id.gdlist);
	}

	private static String page(EnvironmentalActivity a, String date, String plant, String unit, String type) {
		// The expected URL has four parameters in a fixed order and is compared as an exact
		// string. Empty ids give company-level URLs such as plantInfoId=&unitId=.
		return CommonFields.getInstance(a).getURL("URL_ENVIRONMENT_COMPANY") + "?queryTime=" + date + "&plantInfoId="
				+ plant + "&unitId=" + unit + "&type=" + type;
	}

	/** Picks the unit of a row, as a tap on it does. */
	private static void pick(EnvironmentalActivity a, int row) {
		// performItemClick with a null view passes the row as both position and id, which is what
		// the list's click handler receives from a real tap.
		list(a).performItemClick(null, row, row);
	}

	@Test
	public void pickingAUnitShowsItsLoadAndPageThenTabsAndDateReloadThePage() {
		EnvironmentalActivity a = open("admin");
		ListView list = list(a);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.title_right_ll).getVisibility());
		// No page is loaded until a unit is picked.
		assertNull(url(a));
		// one row per monitored (thermal) unit: 华源 and 北辰 two each, 东港 two, 松江 one
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("北辰发电厂#1", cell(list, 2, R.id.item_environment_name) + cell(list, 2, R.id.item_environment_unit));
		String load = cell(list, 2, R.id.item_environment_load);

		pick(a, 2);
		// When no date has been picked, the URL carries today's date string.
		String today = SystemHelper.GetDateStrToDay(0);
		assertEquals(View.GONE, a.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals("北辰发电厂", text(a, R.id.title_left_txt));
		assertEquals(load, text(a, R.id.title_valueThree1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_valueThree1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_right_ll).getVisibility());
		// Row 2 belongs to plant 102 and unit 10201, and the default tab is type 1.
		assertEquals(page(a, today, "102", "10201", "1"), url(a));

		// Each tab sets its own type: SO2 sets 3, zq sets 5, yq sets 6 and all sets 1. The date,
		// plant and unit stay as they were.
		tap(a, R.id.environment_tab_SO2);
		assertEquals(page(a, today, "102", "10201", "3"), url(a));
		assertEquals("SO2浓度折算平均值", text(a, R.id.environment_other_three_txt));
		assertEquals(View.GONE, a.findViewById(R.id.environment_all).getVisibility());
		tap(a, R.id.environment_tab_zq);
		assertEquals(page(a, today, "102", "10201", "5"), url(a));
		assertEquals(View.GONE, a.findViewById(R.id.environment_other_two_ll).getVisibility());
		tap(a, R.id.environment_tab_yq);
		assertEquals(page(a, today, "102", "10201", "6"), url(a));
		assertEquals("烟气温度平均值", text(a, R.id.environment_other_two_txt));

		menu(a, R.id.ssfh_title_dialog_selectTime);
		DatePickerDialog d = (DatePickerDialog) latestDialog();
		// The listener is called directly with a zero-based month, so 10 means November and the
		// field shows 2025-11-03. The URL keeps the current tab's type 6.
		shadowOf(d).getOnDateSetListenerCallback().onDateSet(d.getDatePicker(), 2025, 10, 3);
		assertEquals("2025-11-03", text(a, R.id.ssfh_tv_time));
		assertEquals(page(a, "2025-11-03", "102", "10201", "6"), url(a));
		// Changing the tab after picking a date keeps the picked date.
		tap(a, R.id.environment_tab_all);
		assertEquals(page(a, "2025-11-03", "102", "10201", "1"), url(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.environment_all).getVisibility());
	}

	@Test
	public void backToCompanyShowsTheCompanyLoadAndLeavesTheUnit() {
		final EnvironmentalActivity a = open("admin");
		ListView list = list(a);
		// Adds up every row's load column, the figure the company header should match.
		double load = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			load += num(cell(list, i, R.id.item_environment_yg));
		}
		final double company = load;
		pick(a, 0);
		menu(a, R.id.ssfh_title_dialog_deptName);
		tap(a, R.id.activity_dialog_to_company);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		// At company level the plant and unit parameters are empty and the tab goes back to type
		// 1.
		assertEquals(page(a, SystemHelper.GetDateStrToDay(0), "", "", "1"), url(a));
		// the header's load is the company's: the sum of its units' loads
		await("company load", () -> text(a, R.id.title_valueOne1).matches("[\\d.]+")
				&& Math.abs(company - num(text(a, R.id.title_valueOne1))) < 0.5);
	}

	@Test
	public void groupAndPlantUsersListTheirOwnUnits() {
		EnvironmentalActivity g = open("group");
		// The group account lists only its group's four units.
		assertEquals(4, list(g).getAdapter().getCount());
		assertEquals("北辰发电厂", cell(list(g), 3, R.id.item_environment_name));

		EnvironmentalActivity t = open("thermal");
		assertEquals(2, list(t).getAdapter().getCount());
		// For a plant account, going to company keeps its own plant id 101 with no unit.
		tap(t, R.id.activity_dialog_to_company);
		assertEquals(page(t, SystemHelper.GetDateStrToDay(0), "101", "", "1"), url(t));
		pick(t, 1);
		assertEquals("华源热电厂", text(t, R.id.title_left_txt));
		assertEquals(page(t, SystemHelper.GetDateStrToDay(0), "101", "10102", "1"), url(t));
		tap(t, R.id.title_right_ll);
		// The menu of a plant account hides the department choice.
		assertEquals(View.GONE, latestDialog().findViewById(R.id.ssfh_title_dialog_deptName).getVisibility());

		// a wind farm has no monitored unit
		EnvironmentalActivity w = open("wind");
		assertEquals(0, list(w).getAdapter().getCount());
	}
}
