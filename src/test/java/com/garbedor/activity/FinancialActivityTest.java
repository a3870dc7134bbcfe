/*
 * Robolectric tests of FinancialActivity opened from Home's tile, run against books with known
 * months. The screen has two sections, the business overview and the financial indicators, and one
 * month picker reloads both sections' figures and both chart web views. Figures are shown with
 * thousands separators and two decimals, "--" stands for any missing figure, and losses are red.
 * The "more" rows open detail screens that receive the indicators' JSON as an intent extra. open()
 * leaves the screen on the overview with both answers loaded, and pick() waits until both show the
 * new month.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Scanner;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.adapter.ViewPagerAdapter;
import com.garbedor.model.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 财务报表 from Home, on the stand-in's books: March 2026 has an investment loss (-456.30, a loss for the
 * month) and no heat figure; 2025 has no year before it in the books; December 2026 is not closed.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialActivityTest {
	/**
	 * The text the screen shows in place of any figure it lacks.
	 */
	private static final String NO_DATA = "--";

	/** Signs in, taps Home's 财务报表 tile and waits for the screen's first two answers. */
	private static FinancialActivity open() {
		final FinancialActivity a = TestSupport.open("admin", R.id.home_nine_cwbb, FinancialActivity.class);
		// Opening the indicators section first starts its load, and the wait covers both sections'
		// answers before the test switches back.
		a.findViewById(R.id.key_financial_indicators_click).performClick();
		assertTrue(TestSupport.waitFor(() -> !text(a, R.id.key_business_index_month_tv).isEmpty()
				&& !text(a, R.id.financial_index_total_business_income_month).isEmpty()));
		// Every test starts on the overview section.
		a.findViewById(R.id.business_overview_click).performClick();
		return a;
	}

	/** Picks a month in the dialog that a time row opens, as a user scrolls the pickers, and confirms. */
	private static void pick(final Activity a, int timeRow, int year, int month, final String awaited) {
		a.findViewById(timeRow).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The year picker holds an offset from 1900 and the month picker a zero-based month, so
		// 2026 and 3 become 126 and 2.
		scroll((NumberPicker) dialog.findViewById(R.id.year), year - 1900);
		scroll((NumberPicker) dialog.findViewById(R.id.month), month - 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The result of waitFor is not asserted: if the awaited value never shows, later
		// assertions fail instead. Waiting on both ids keeps either section from being read while
		// it still shows the old month.
		TestSupport.waitFor(() -> awaited.equals(text(a, R.id.asset_liability_investment_income))
				&& awaited.equals(text(a, R.id.financial_index_investment_income_month)));
	}

	private static void scroll(NumberPicker picker, int value) {
		int old = picker.getValue();
		// NumberPicker.setValue does not notify the listener, so the listener is called by hand
		// with the old and new values, as a scroll would call it.
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	private static String text(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// A view that is not there reads as "", so a wait can poll before the layout holds it.
		return v == null ? "" : v.getText().toString();
	}

	private static boolean red(Activity a, int id) {
		// Red means the text color equals the app's red color resource.
		return ((TextView) a.findViewById(id)).getCurrentTextColor() == a.getResources().getColor(R.color.red);
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static int progress(Activity a, int id) {
		return ((ProgressBar) a.findViewById(id)).getProgress();
	}

	/**
	 * RoundProgressBar holds a float, which is checked with a tolerance because rings can be
	 * fractional or negative.
	 */
	private static float ring(Activity a, int id) {
		return ((RoundProgressBar) a.findViewById(id)).getProgress();
	}

	@Test
	public void monthPickerReloadsBothReportsAndTheChartPages() throws Exception {
		FinancialActivity a = open();
		// the screen opens on the calendar month
		assertEquals(TestSupport.day(0, "yyyy-MM"), text(a, R.id.tv_time));
		pick(a, R.id.time_ll, 2026, 3, "-456.30");
		assertEquals("2026-03", text(a, R.id.tv_time));
		assertEquals("2026-03", text(a, R.id.financial_index_tv_time));
		WebView bottom = (WebView) a.findViewById(R.id.financial_bottom_web_view);
		// The bottom chart's URL carries the picked month and a fixed height of 450.
		assertEquals(TestSupport.BASE + "/page/financial_piechart?datetime=2026-03&height=450",
				shadowOf(bottom).getLastLoadedUrl());
		String top = shadowOf((WebView) a.findViewById(R.id.financial_top_web_view)).getLastLoadedUrl();
		// The top chart gets its data through a javascript: URL that calls loadOneData with the
		// JSON as an escaped string argument.
		assertTrue(top, top.startsWith("javascript:loadOneData(\"{") && top.contains("\\\"investWork\\\":\\\"-456.30\\\""));
		// the page that loadOneData is called on ships with the app
		assertTrue(new Scanner(a.getAssets().open("cw_view.html"), "UTF-8").useDelimiter("\\A").next()
				.contains("function loadOneData(str)"));
		// both answers are for the month picked: the overview's and the indicators'
		assertEquals("-456.30", text(a, R.id.asset_liability_investment_income));
		assertEquals("-456.30", text(a, R.id.financial_index_investment_income_month));
		// the other time row opens the same picker
		pick(a, R.id.financial_index_time_ll, 2026, 2, "-130.90");
		assertEquals("2026-02", text(a, R.id.tv_time));
		assertTrue(shadowOf(bottom).getLastLoadedUrl().endsWith("?datetime=2026-02&height=450"));
		// a loss is red, and a gain after it is not
		assertTrue(red(a, R.id.asset_liability_investment_income));
		assertTrue(red(a, R.id.financial_index_investment_income_month_table_value));
		pick(a, R.id.time_ll, 2026, 11, "649.60");
		assertFalse(red(a, R.id.asset_liability_investment_income));
		assertFalse(red(a, R.id.financial_index_investment_income_month_table_value));
	}

	@Test
	public void businessPagesShowTheMonthTheYearToDateAndLastYear() {
		FinancialActivity a = open();
		pick(a, R.id.time_ll, 2026, 3, "-456.30");
		ViewPager top = (ViewPager) a.findViewById(R.id.business_top_page);
		assertTrue(top.getAdapter() instanceof ViewPagerAdapter);
		assertEquals(2, top.getAdapter().getCount());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.business_bottom_page)).getAdapter().getCount());
		// key business indexes: balances at the month's end and a year before, the debt ratio in per cent
		assertEquals("2026-02", text(a, R.id.key_business_index_month_tv));
		// The key indexes belong to the month before the one picked: March 2026 shows 2026-02.
		assertEquals("2,857,569.00", text(a, R.id.key_business_index_total_assets));
		assertEquals("2,852,032.00", text(a, R.id.key_business_index_last_year_total_assets));
		assertEquals(View.VISIBLE, visibility(a, R.id.key_business_index_total_assets_change));
		assertEquals("766,243.28", text(a, R.id.key_business_index_parent_company_equity));
		assertEquals("69.53", text(a, R.id.key_business_index_asset_liability_ratio));
		assertEquals("69.39", text(a, R.id.key_business_index_last_year_asset_liability_ratio));
		// month, year to date, same period last year
		assertEquals("03", text(a, R.id.asset_liability_month_tv));
		// The month, year-to-date and last-year figures of one row sit side by side, each
		// formatted with separators.
		assertEquals("40,722.82", text(a, R.id.asset_liability_total_business_income));
		assertEquals("131,501.98", text(a, R.id.asset_liability_total_business_income_added));
		assertEquals("130,590.01", text(a, R.id.asset_liability_total_business_income_last_year));
		assertEquals("-127.00", text(a, R.id.asset_liability_investment_income_added));
		assertTrue(red(a, R.id.asset_liability_investment_income) && red(a, R.id.asset_liability_investment_income_added));
		assertEquals("-1,249.98", text(a, R.id.asset_liability_total_profit));
		assertEquals("3,949.75", text(a, R.id.asset_liability_net_profit_added));
		assertEquals("99,907.19", text(a, R.id.asset_liability_electricity_sale));
		// March's heat is not reported: the month and the year to date have no heat nor heat price
		assertEquals(NO_DATA, text(a, R.id.asset_liability_heat_affected));
		assertEquals(NO_DATA, text(a, R.id.asset_liability_heat_affected_added));
		assertEquals("391.90", text(a, R.id.asset_liability_heat_affected_last_year));
		assertEquals(NO_DATA, text(a, R.id.asset_liability_avg_price_heat_affected));
		assertEquals("41.86", text(a, R.id.asset_liability_avg_price_heat_affected_last_year));
		// swiping moves the page dots
		top.setCurrentItem(1);
		assertEquals(R.drawable.financial_text_blue_shape,
				shadowOf(a.findViewById(R.id.business_top_page_index_two).getBackground()).getCreatedFromResId());
	}

	@Test
	public void indexPagesShowFiguresBarsAndRings() {
		FinancialActivity a = open();
		// A second tap switches to the indicators section and hides the overview.
		a.findViewById(R.id.key_financial_indicators_click).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.financial_index_ll));
		assertEquals(View.GONE, visibility(a, R.id.business_ll));
		assertEquals(View.VISIBLE, visibility(a, R.id.change_img_2));
		pick(a, R.id.financial_index_time_ll, 2026, 3, "-456.30");
		assertEquals("40,722.82", text(a, R.id.financial_index_total_business_income_month));
		assertEquals("131,501.98", text(a, R.id.financial_index_total_business_income_year));
		assertEquals("130,590.01", text(a, R.id.financial_index_total_business_income_last_year));
		// The change is year to date minus last year: 131,501.98 − 130,590.01 = 911.97.
		assertEquals("911.97", text(a, R.id.financial_index_total_business_income_count));
		assertEquals(31, progress(a, R.id.financial_index_total_business_income_year_progress));
		assertEquals(100, progress(a, R.id.financial_index_total_business_income_last_year_progress));
		// The ring shows that change as a percentage of last year, rounded: 911.97 / 130,590.01 ×
		// 100 ≈ 0.698, shown as 0.70.
		assertEquals(0.7f, ring(a, R.id.financial_index_total_business_income_progress), 0.001f);
		assertEquals(-186.99f, ring(a, R.id.financial_index_investment_income_progress), 0.001f);
		assertEquals("-273.00", text(a, R.id.financial_index_investment_income_count));
		// the table page
		assertEquals("125,390.50", text(a, R.id.financial_index_total_operating_cost_year_table_value));
		// Percentages keep two decimals and a trailing %.
		assertEquals("6.79%", text(a, R.id.financial_index_total_operating_cost_increase_or_decrease_percentage_table_value));
		assertEquals("-456.30", text(a, R.id.financial_index_investment_income_month_table_value));
		assertEquals("-1,249.98", text(a, R.id.financial_index_total_profit_month_table_value));
		assertEquals("-7,329.13", text(a, R.id.financial_index_total_profit_increase_or_decrease_table_value));
		assertEquals("-55.05%", text(a, R.id.financial_index_net_profit_increase_or_decrease_percentage_table_value));
		assertTrue(red(a, R.id.financial_index_net_profit_month_table_value));
	}

	@Test
	public void moreRowsOpenTheDetailTablesWithTheIndexData() {
		FinancialActivity a = open();
		a.findViewById(R.id.key_financial_indicators_click).performClick();
		pick(a, R.id.financial_index_time_ll, 2026, 3, "-456.30");

		Activity d = detail(a, R.id.financial_index_total_business_income_more_ll, BusinessIncomeActivity.class);
		assertEquals("36,466.12", text(d, R.id.financial_index_power_income_month_table_value));
		assertEquals("-129.03", text(d, R.id.financial_index_power_income_increase_or_decrease_table_value));
		assertEquals("-0.11%", text(d, R.id.financial_index_power_income_increase_or_decrease_percentage_table_value));
		assertEquals("3,847.90", text(d, R.id.financial_index_heating_income_month_table_value));
		assertEquals("1,569.10", text(d, R.id.financial_index_other_income_year_table_value));
		d.findViewById(R.id.title_left_ll).performClick();
		assertTrue(d.isFinishing());

		d = detail(a, R.id.financial_index_total_operating_cost_more_ll, OperatingCostActivity.class);
		assertEquals("1,110.00", text(d, R.id.financial_index_financial_cost_month_table_value));
		assertEquals("-104.60", text(d, R.id.financial_index_financial_cost_increase_or_decrease_table_value));
		assertEquals("-2.98%", text(d, R.id.financial_index_financial_cost_increase_or_decrease_percentage_table_value));

		// a loss for the month: no income tax, the minority's share negative
		d = detail(a, R.id.financial_index_total_profit_more_ll, TotalProfitActivity.class);
		assertEquals("0.00", text(d, R.id.financial_index_income_tax_cost_month_table_value));
		assertEquals("1,496.12", text(d, R.id.financial_index_income_tax_cost_year_table_value));
		assertEquals("-150.00", text(d, R.id.financial_index_minority_interest_month_table_value));
		assertTrue(red(d, R.id.financial_index_minority_interest_month_table_value));

		d = detail(a, R.id.financial_index_net_profit_more_ll, NetProfitActivity.class);
		assertEquals("106,120.73", text(d, R.id.financial_index_generating_capacity_month_table_value));
		assertEquals("5.86", text(d, R.id.financial_index_power_consumption_percentage_month_table_value));
		assertEquals("99,907.19", text(d, R.id.financial_index_electricity_sale_month_table_value));
		assertEquals(NO_DATA, text(d, R.id.financial_index_heat_quantity_month_table_value));
		assertEquals("391.90", text(d, R.id.financial_index_heat_quantity_last_year_table_value));
		assertEquals(NO_DATA, text(d, R.id.financial_index_avg_price_heat_increase_or_decrease_percentage_table_value));
		assertEquals("304.69", text(d, R.id.financial_index_standard_coal_consumption_rate_year_table_value));
	}

	/** Taps a "more" row and starts the screen it opens with the intent it sent. */
	private static Activity detail(FinancialActivity a, int row, Class<? extends Activity> type) {
		a.findViewById(row).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The extra "data" carries the indicators' JSON with raw numbers, 40722.82, not the
		// formatted 40,722.82.
		assertTrue(intent.getStringExtra("data").contains("\"allincomeM\":\"40722.82\""));
		// Robolectric does not start the next activity, so the detail screen is started here with
		// the same intent.
		return TestSupport.start(type, intent);
	}

	@Test
	public void monthsWithoutLastYearOrWithoutBooksShowNoData() {
		FinancialActivity a = open();
		a.findViewById(R.id.key_financial_indicators_click).performClick();
		// 2025: the books hold no 2024, so there is no same period last year, change nor percentage
		pick(a, R.id.financial_index_time_ll, 2025, 3, "83.10");
		assertEquals(NO_DATA, text(a, R.id.financial_index_total_profit_last_year));
		assertEquals(NO_DATA, text(a, R.id.financial_index_total_profit_count));
		assertEquals(0, progress(a, R.id.financial_index_total_profit_last_year_progress));
		assertEquals(0f, ring(a, R.id.financial_index_total_profit_progress), 0f);
		assertEquals(NO_DATA, text(a, R.id.financial_index_net_profit_increase_or_decrease_percentage_table_value));
		assertEquals(NO_DATA, text(a, R.id.asset_liability_total_profit_last_year));
		assertEquals(View.INVISIBLE, visibility(a, R.id.asset_liability_total_profit_change));
		assertEquals(NO_DATA, text(a, R.id.key_business_index_last_year_total_assets));
		assertEquals("2,852,032.00", text(a, R.id.key_business_index_total_assets));
		// December 2026 is not closed: nothing at all
		pick(a, R.id.financial_index_time_ll, 2026, 12, NO_DATA);
		assertEquals(NO_DATA, text(a, R.id.financial_index_total_business_income_month_table_value));
		assertEquals(NO_DATA, text(a, R.id.financial_index_net_profit_month));
		assertEquals(NO_DATA, text(a, R.id.key_business_index_total_assets));
		assertEquals(0, progress(a, R.id.financial_index_total_business_income_year_progress));
		assertEquals("12", text(a, R.id.asset_liability_month_tv));
	}

	@Test
	public void onlyTheCompanyModuleWithFinanceShowsTheTile() {
		// The company account's tile is INVISIBLE rather than GONE, so it keeps its place in
		// Home's layout.
		assertEquals(View.INVISIBLE, tile("company"));
		assertEquals(View.GONE, tile("thermal"));
		assertEquals(View.GONE, tile("group"));
	}

	private static int tile(String user) {
		// TestSupport.home signs the account in and returns Home, where the tile's visibility is
		// read directly.
		return TestSupport.home(user).findViewById(R.id.home_nine_cwbb).getVisibility();
	}
}
