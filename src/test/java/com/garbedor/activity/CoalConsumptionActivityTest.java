/*
 * Robolectric tests of CoalConsumptionActivity opened from its Home tile under different users.
 * open signs in and taps the tile, and page builds the request address the screen is expected to
 * use. panel, names and sum read the plant list that the header figures are checked against. menu,
 * await, url, num, latestDialog and fromHome come from MonitorScreens. Each test waits for
 * asynchronous answers with await before reading figures, and sums of two-decimal cells are
 * compared with a tolerance of a few hundredths.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.garbedor.TestSupport.cell;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static com.garbedor.activity.MonitorScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 煤耗存量 (Home tile home_nine_mhcl): header, plant table and its tabs, picking a plant, date, by role. */
@RunWith(RobolectricTestRunner.class)
public class CoalConsumptionActivityTest {
	/**
	 * Signs in as user and taps home_nine_mhcl, failing unless CoalConsumptionActivity is what
	 * starts.
	 */
	private static CoalConsumptionActivity open(String user) {
		return TestSupport.open(user, R.id.home_nine_mhcl, CoalConsumptionActivity.class);
	}

	private static String page(CoalConsumptionActivity a, String query) {
		// The address comes from the URL_MHCL_COMPANY entry of CommonFields with the month as
		// queryTime, so it follows the app's own configuration.
		return CommonFields.getInstance(a).getURL("URL_MHCL_COMPANY") + "?queryTime=" + query;
	}

	/** Opens the plant panel and waits for its list (thermal plants of the merged tab). */
	private static ListView panel(CoalConsumptionActivity a) {
		menu(a, R.id.ssfh_title_dialog_deptName);
		final ListView list = (ListView) a.findViewById(R.id.gdlist);
		// An empty list makes this wait fail, so panel needs the opened list to have rows.
		await("plant list", () -> list.getAdapter().getCount() > 0);
		return list;
	}

	private static String[] names(ListView list) {
		String[] out = new String[list.getAdapter().getCount()];
		for (int i = 0; i < out.length; i++) {
			// Each row's name is read from item_coal_name as the adapter draws it.
			out[i] = cell(list, i, R.id.item_coal_name);
		}
		return out;
	}

	/** Sum of a column over the rows of the list. */
	private static double sum(ListView list, int column) {
		// Summed from the drawn, already rounded cells, which is why comparisons with the header
		// allow a small error.
		double s = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s += num(cell(list, i, column));
		}
		return s;
	}

	@Test
	public void companyHeaderIsTheSumOfThePlantsAndPickingOneScopesHeaderAndPage() {
		final CoalConsumptionActivity a = open("admin");
		String yesterday = SystemHelper.GetDateStrToDay(-1);
		// The header value is taken as loaded once it differs from "0.00".
		await("header", () -> !"0.00".equals(text(a, R.id.title_valueOne)));
		assertEquals(yesterday, text(a, R.id.ssfh_tv_time));
		// substring(0, 7) keeps the "yyyy-MM" part of yesterday, which is the month the request
		// carries.
		assertEquals(page(a, yesterday.substring(0, 7)), url(a));
		assertEquals("公司合并", text(a, R.id.title_left_txt));

		ListView list = panel(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals(Arrays.asList("华源热电厂", "北辰发电厂", "松江热电厂"), Arrays.asList(names(list)));
		// burnt adds item_coal_target_one and stock adds item_coal_target_two over the merged
		// tab's rows; the other tabs are added below.
		double burnt = sum(list, R.id.item_coal_target_one), stock = sum(list, R.id.item_coal_target_two);
		// The first row's percent must equal target one over target two times 100 within 0.01; for
		// example, 50 over 200 gives 25.
		assertEquals(num(cell(list, 0, R.id.item_coal_target_one)) / num(cell(list, 0, R.id.item_coal_target_two)) * 100,
				num(cell(list, 0, R.id.item_coal_percent)), 0.01);
		// The CG tab holds a single plant, whose figures join the company totals.
		tap(a, R.id.ivgl_bt_CG);
		assertEquals(Arrays.asList("东港电厂"), Arrays.asList(names(list)));
		burnt += sum(list, R.id.item_coal_target_one);
		stock += sum(list, R.id.item_coal_target_two);
		tap(a, R.id.ivgl_bt_2);
		assertEquals(Arrays.asList("海湾风电场"), Arrays.asList(names(list)));
		// A plant that burns nothing shows "0.00%", and its figures are not added.
		assertEquals("0.00%", cell(list, 0, R.id.item_coal_percent));
		// the company's header holds every plant: thermal ones of both tabs, and wind and solar burn none
		assertEquals(burnt, num(text(a, R.id.title_labelThree)), 0.03);
		// Four rows rounded to ±0.005 each, plus a rounded header, can drift by up to 0.025, hence
		// the 0.03 tolerance.
		assertEquals(stock, num(text(a, R.id.title_valueOne)), 0.03);
		// Kept to compare with the header once the company view is chosen again.
		final double company = stock;

		// Taps ivgl_bt_Ranger and then ivgl_bt_1; the second row of the list that results is the
		// one picked below.
		tap(a, R.id.ivgl_bt_Ranger);
		tap(a, R.id.ivgl_bt_1);
		// The picked row's two figures are taken as drawn, so the plant header must show the same
		// text.
		final String[] row = { cell(list, 1, R.id.item_coal_target_one), cell(list, 1, R.id.item_coal_target_two) };
		// Clicks position 1 with id 1, as a tap on the second row would.
		list.performItemClick(null, 1, 1);
		// Picking a plant closes the panel.
		assertEquals(View.GONE, a.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals("北辰发电厂", text(a, R.id.title_left_txt));
		// The picked plant's id is appended to the same month's address.
		assertEquals(page(a, yesterday.substring(0, 7)) + "&plantInfoId=102", url(a));
		await("plant header", () -> row[0].equals(text(a, R.id.title_labelThree)) && row[1].equals(text(a, R.id.title_valueOne)));

		panel(a);
		// Returning to the company restores the title and the address without a plant id, and once
		// reloaded, the company's stock.
		tap(a, R.id.activity_dialog_to_company);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(page(a, yesterday.substring(0, 7)), url(a));
		await("company header", () -> Math.abs(company - num(text(a, R.id.title_valueOne))) < 0.03);
	}

	@Test
	public void aPickedDateReloadsHeaderPageAndTableUntilTheScreenIsLeft() {
		// The controller is kept so the screen can later be taken through pause, stop and restart.
		ActivityController<CoalConsumptionActivity> c = Robolectric.buildActivity(CoalConsumptionActivity.class,
				fromHome("admin", R.id.home_nine_mhcl)).setup();
		final CoalConsumptionActivity a = c.get();
		await("header", () -> !"0.00".equals(text(a, R.id.title_valueOne)));
		// The header value before any date is picked, compared with later values.
		final String before = text(a, R.id.title_labelThree);
		menu(a, R.id.ssfh_title_dialog_selectTime);
		DatePickerDialog d = (DatePickerDialog) latestDialog();
		// Calls the dialog's listener directly; month index 1 is zero-based February, which is why
		// the screen and the address show 02.
		shadowOf(d).getOnDateSetListenerCallback().onDateSet(d.getDatePicker(), 2025, 1, 4);
		assertEquals("2025-02-04", text(a, R.id.ssfh_tv_time));
		assertEquals(page(a, "2025-02"), url(a));
		// The header must change once the picked day's data arrive.
		await("header of the date", () -> !before.equals(text(a, R.id.title_labelThree)));
		// the panel's table is of the picked day too: its merged thermal plants and 东港 make the header
		ListView list = panel(a);
		double burnt = sum(list, R.id.item_coal_target_one);
		tap(a, R.id.ivgl_bt_CG);
		burnt += sum(list, R.id.item_coal_target_one);
		// With two tabs summed, 0.03 allows for the rounding of the cells and of the header.
		assertEquals(burnt, num(text(a, R.id.title_labelThree)), 0.03);

		// back on the screen (restart runs onStart), the date is yesterday again, and so is the header
		c.pause().stop().restart().resume();
		// Restarting sets the date back to yesterday, and the header returns to the value read at
		// the start.
		assertEquals(SystemHelper.GetDateStrToDay(-1), text(a, R.id.ssfh_tv_time));
		await("header of yesterday", () -> before.equals(text(a, R.id.title_labelThree)));
	}

	@Test
	public void plantsWithoutAFigureAreStillListed() throws Exception {
		// Every quoted targetOne value in the table answer is emptied inside this block; closing
		// restores the original endpoint even if an assertion fails.
		try (AutoCloseable noFigure = TestSupport.answer("/api/mhcl_tabledata",
				t -> t.replaceAll("\"targetOne\":\"[^\"]*\"", "\"targetOne\":\"\""))) {
			ListView list = panel(open("admin"));
			assertEquals(Arrays.asList("华源热电厂", "北辰发电厂", "松江热电厂"), Arrays.asList(names(list)));
			// The missing figure is drawn as empty text, not as 0.
			assertEquals("", cell(list, 0, R.id.item_coal_target_one));
		}
	}

	@Test
	public void groupAndPlantUsersSeeTheirOwnScope() {
		final CoalConsumptionActivity g = open("group");
		// A group user's title is the group's name, and the request is limited by groupPlantId=10.
		assertEquals("北方集团", text(g, R.id.title_left_txt));
		assertTrue(url(g), url(g).endsWith("&groupPlantId=10"));
		await("header", () -> !"0.00".equals(text(g, R.id.title_valueOne)));
		ListView list = panel(g);
		assertEquals(Arrays.asList("华源热电厂", "北辰发电厂"), Arrays.asList(names(list)));
		// Two rounded rows and the rounded header stay within 0.015, hence the 0.02 tolerance.
		assertEquals(sum(list, R.id.item_coal_target_two), num(text(g, R.id.title_valueOne)), 0.02);
		tap(g, R.id.ivgl_bt_CG);
		// The group has no plants in the CG tab.
		assertEquals(0, list.getAdapter().getCount());

		final CoalConsumptionActivity t = open("thermal");
		// A plant user's title is the plant's name, and the request carries plantInfoId=101.
		assertEquals("华源热电厂", text(t, R.id.title_left_txt));
		assertTrue(url(t), url(t).endsWith("&plantInfoId=101"));
		await("header", () -> !"0.00".equals(text(t, R.id.title_valueOne)));
		tap(t, R.id.title_right_ll);
		// Tapping title_right_ll opens the dialog without the plant choice, since a plant user
		// cannot switch plants.
		assertEquals(View.GONE, latestDialog().findViewById(R.id.ssfh_title_dialog_deptName).getVisibility());
	}
}
