/*
 * Robolectric tests that sign in with different accounts, open the plan screens from Home's tile,
 * and check their labels, tables, chart URLs and started screens. Each expected value is built
 * from the same API path that `ask` queries, so the tests follow whatever data that endpoint
 * returns. The screens fill their views asynchronously, so the tests poll with `waitText` and
 * `waitFor` before reading them. A plant chosen in search is fed back through `receiveResult` with
 * result code 1 and `id` and `name` extras. Result code 2 with no data returns the screen to the
 * merged view.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.model.MyListView;
import com.garbedor.util.CommonFields;
import com.garbedor.util.SystemHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.garbedor.TestSupport.ask;
import static com.garbedor.TestSupport.next;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static com.garbedor.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The thermal plan screens: ZHJHActivity (modules 1, 2), ProduceChildrenActivity (3, 4) and what they open. */
@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {
	/** Signs in and taps Home's 综合计划 tile; returns the screen it opens. */
	private static Activity plan(String user, Class<? extends Activity> type) {
		return TestSupport.open(user, R.id.home_nine_zhjh, type);
	}

	/**
	 * Reads the URL from the app's own `CommonFields` settings, so an expected chart address never
	 * hard-codes a host or path.
	 */
	private static String url(Activity a, String key) {
		return CommonFields.getInstance(a).getURL(key);
	}

	private static WebView web(Activity a) {
		// Assumes the screen puts its `WebView` as the first child of `webViewLinearLayout`; if
		// another view came first, this cast would throw.
		return (WebView) ((ViewGroup) a.findViewById(R.id.webViewLinearLayout)).getChildAt(0);
	}

	/** The 发电量 table's month figure the stand-in gives for plantInfoId (and queryTime). */
	private static String power(String query) throws Exception {
		// The query is appended unescaped, so a caller can add parameters after the plant id, as
		// the month-picker test does with `&queryTime=`.
		JSONObject o = ask("/api/reportpowerdatalist?returnType=1&plantInfoId=" + query);
		// An empty `sign` array maps to `SystemHelper.NO_DATA`. Otherwise the first entry's
		// `monthDoIt.monthAct` goes through the same thousands formatter, matching the text the
		// table cell is expected to show.
		return o.getJSONArray("sign").length() == 0 ? SystemHelper.NO_DATA
				: SystemHelper.formatTosepara(o.getJSONArray("sign").getJSONObject(0).getJSONObject("monthDoIt").getString("monthAct"));
	}

	/**
	 * As admin, the merged plan uses plant id -1 for the power table and the base chart URL with
	 * no `plantInfoId`, reports last month and shows the finance entry. A "company" account gets
	 * that entry hidden.
	 */
	@Test
	public void mergedPlanShowsCompanyFiguresAndFinanceByRole() throws Exception {
		Activity zhjh = plan("admin", ZHJHActivity.class);
		// Waiting on `fdl` first makes sure `allbasedatas` has been applied before the header
		// fields are read directly.
		waitText(zhjh, R.id.fdl, ask("/api/allbasedatas").getString("fdl"));
		assertEquals("公司合并", text(zhjh, R.id.title_middle_title));
		assertEquals(url(zhjh, "URL_BASECHARTCURRENTLOAD"), shadowOf(web(zhjh)).getLastLoadedUrl());
		assertEquals("投资形式：控股", text(zhjh, R.id.tzxs));
		assertEquals("电厂类型：— —", text(zhjh, R.id.dclxSpan));
		waitText(zhjh, R.id.monthTrueThird, power("-1"));
		assertEquals(SystemHelper.GetLastMonth(), text(zhjh, R.id.report_time));
		assertEquals(View.GONE, zhjh.findViewById(R.id.jbxx_is_visiable).getVisibility());
		// merged: the thermal units of the merged plants
		TestSupport.waitFor(() -> ((ViewGroup) zhjh.findViewById(R.id.zhjh_unit_operation_unit_container_ll)).getChildCount() == 5);
		// The unit row label holds two spaces between "机组" and the plant and unit name.
		assertEquals("机组  华源热电厂#1", ((TextView) ((ViewGroup) zhjh.findViewById(R.id.zhjh_unit_operation_unit_container_ll)).getChildAt(0)).getText());
		tap(zhjh, R.id.cw_ll);
		assertEquals(FinancialActivity.class.getName(), shadowOf(zhjh).getNextStartedActivity().getComponent().getClassName());
		// no unit yet: 经济指标 asks to wait, 机组指标 opens an empty table
		tap(zhjh, R.id.difzbType_change_table0);
		ShadowLooper.idleMainLooper();
		assertEquals("数据正在加载，请稍后！", ShadowToast.getTextOfLatestToast());
		tap(zhjh, R.id.difzbType_change_table1);
		Activity zbfx = next(zhjh, ZHJHZBFXActivity.class);
		assertEquals("机组指标", text(zbfx, R.id.zbfx_type));
		// One child means the indicator table holds only its header row, since no unit is
		// selected.
		assertEquals(1, ((ViewGroup) zbfx.findViewById(R.id.zbfx_table)).getChildCount());

		// A second sign-in within the same test, checking that the finance entry depends on the
		// account.
		Activity company = plan("company", ZHJHActivity.class);
		assertEquals(View.GONE, company.findViewById(R.id.cw_ll).getVisibility());
	}

	@Test
	public void reportMonthPickerAndDetailPerPlant() throws Exception {
		final Activity zhjh = plan("admin", ZHJHActivity.class);
		// all four tables in, so that none sets the month label later
		for (final int id : new int[] { R.id.monthTrue, R.id.monthTrueSec, R.id.monthTrueThird, R.id.fiveLJ }) {
			// Each of these cells reads "- -" until its table's data arrives, so this loop ends
			// only when all four have loaded.
			TestSupport.waitFor(() -> !"- -".equals(text(zhjh, id)));
		}
		// `bb_click_3` shows the power table (`fdlwcqkb`) and hides the heat table (`grlwcqkb`);
		// the detail link below follows whichever is shown.
		tap(zhjh, R.id.bb_click_3);
		assertEquals(View.VISIBLE, zhjh.findViewById(R.id.fdlwcqkb).getVisibility());
		assertEquals(View.GONE, zhjh.findViewById(R.id.grlwcqkb).getVisibility());
		tap(zhjh, R.id.report_time);
		// Confirming the picker without moving it keeps the current month, formatted "yyyy-MM" as
		// on the next line. The power table then reloads with that `queryTime`.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		assertEquals(month, text(zhjh, R.id.report_time));
		waitText(zhjh, R.id.monthTrueThird, power("-1&queryTime=" + month));

		tap(zhjh, R.id.more_detail_click);
		// The detail intent carries `reportMark` "3" for the power table and the picked month as
		// `newTypeOne`. The test starts `ZHJHDetailActivity` itself from that intent.
		Intent intent = shadowOf(zhjh).getNextStartedActivity();
		assertEquals("3", intent.getStringExtra("reportMark"));
		assertEquals(month, intent.getStringExtra("newTypeOne"));
		final Activity power = TestSupport.start(ZHJHDetailActivity.class, intent);
		assertEquals("发电量完成情况表", text(power, R.id.title_middle_title));
		TestSupport.waitFor(() -> ((MyListView) power.findViewById(R.id.title_listview)).getAdapter() != null);
		// a row per merged plant (none on the 1st, the month having no data yet); the heat table's: thermal only
		assertEquals(ask("/api/reportpowerdatalist?returnType=2&queryTime=" + month).getJSONArray("kongGu").length(),
				((MyListView) power.findViewById(R.id.title_listview)).getAdapter().getCount());
		// `bb_click_1` switches the section to the heat table, so the same detail link now opens
		// that table's rows.
		tap(zhjh, R.id.bb_click_1);
		tap(zhjh, R.id.more_detail_click);
		final Activity heat = next(zhjh, ZHJHDetailActivity.class);
		TestSupport.waitFor(() -> ((MyListView) heat.findViewById(R.id.title_listview)).getAdapter() != null);
		assertEquals(3, ((MyListView) heat.findViewById(R.id.title_listview)).getAdapter().getCount());
	}

	@Test
	public void ringTabsDetailAndChartTabs() throws Exception {
		Activity zhjh = plan("admin", ZHJHActivity.class);
		// `ring` entry 2 backs the third ring tab, `thb_change_3`, whose unit label is 万吨.
		JSONObject coal = ask("/api/allbasedatas").getJSONArray("ring").getJSONObject(2);
		waitText(zhjh, R.id.fdl, ask("/api/allbasedatas").getString("fdl"));
		tap(zhjh, R.id.thb_change_3);
		assertEquals("万吨", text(zhjh, R.id.dwChangeOne));
		// The tab shows `data1[0]` as the year-on-year figure and `data2[1]` as the month-on-month
		// figure. The `THB` screen opened next shows `data1[1]` in `numberTwo`.
		assertEquals(coal.getJSONArray("data1").getString(0), text(zhjh, R.id.tongBiData1));
		assertEquals(coal.getJSONArray("data2").getString(1), text(zhjh, R.id.huanBiData2));
		tap(zhjh, R.id.jump_thb_ll);
		Activity thb = next(zhjh, ZHJHTHBActivity.class);
		ShadowLooper.idleMainLooper();
		assertEquals("公司合并", text(thb, R.id.title_middle_title));
		assertEquals(coal.getJSONArray("data1").getString(1), text(thb, R.id.numberTwo));

		// Each chart button evaluates `changeChart` in the page, with the first number of its id
		// suffix as the argument: 2_1 gives '2' and 3_2 gives '3'.
		tap(zhjh, R.id.change_charts_2_1);
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:changeChart('2')", shadowOf(web(zhjh)).getLastEvaluatedJavascript());
		tap(zhjh, R.id.change_charts_3_2);
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:changeChart('3')", shadowOf(web(zhjh)).getLastEvaluatedJavascript());
	}

	@Test
	public void searchSwitchesToAPlantAndBackToMerged() throws Exception {
		final Activity zhjh = plan("admin", ZHJHActivity.class);
		waitText(zhjh, R.id.monthTrueThird, power("-1"));
		tap(zhjh, R.id.search_ll);
		Intent search = shadowOf(zhjh).getNextStartedActivity();
		// The recorded search intent is reused; only the result code and extras decide what the
		// screen does.
		shadowOf(zhjh).receiveResult(search, 1, new Intent().putExtra("id", "102").putExtra("name", "北辰发电厂"));
		assertEquals("北辰发电厂", text(zhjh, R.id.title_middle_title));
		// For one plant, the chart URL gains `?plantInfoId=102`, basic info becomes visible and
		// the merged-only detail link is hidden.
		assertEquals(url(zhjh, "URL_BASECHARTCURRENTLOAD") + "?plantInfoId=102", shadowOf(web(zhjh)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, zhjh.findViewById(R.id.jbxx_is_visiable).getVisibility());
		assertEquals(View.GONE, zhjh.findViewById(R.id.more_detail_click).getVisibility());
		waitText(zhjh, R.id.monthTrueThird, power("102"));
		// `jbxx_jz_hscroll` holds a single strip whose children are the plant's unit buttons, two
		// for plant 102.
		TestSupport.waitFor(() -> ((ViewGroup) zhjh.findViewById(R.id.jbxx_jz_hscroll)).getChildCount() == 1);
		assertEquals(2, ((ViewGroup) ((ViewGroup) zhjh.findViewById(R.id.jbxx_jz_hscroll)).getChildAt(0)).getChildCount());
		tap(zhjh, R.id.jbxx_is_visiable);
		assertEquals("102", shadowOf(zhjh).getNextStartedActivity().getStringExtra("plantInfoId"));
		// the second unit, then a plant with one unit: that unit is shown
		tap(((ViewGroup) ((ViewGroup) zhjh.findViewById(R.id.jbxx_jz_hscroll)).getChildAt(0)).getChildAt(1));
		// Switching to plant 104 after picking the second unit of 102 checks that the old index is
		// not reused: `jzzbId`, read by reflection, must become 104's first `unit_id`.
		shadowOf(zhjh).receiveResult(search, 1, new Intent().putExtra("id", "104").putExtra("name", "松江热电厂"));
		JSONObject unit = ask("/api/allbasedatas?plantInfoId=104").getJSONArray("unitTarget").getJSONObject(0);
		TestSupport.waitFor(() -> ((ViewGroup) ((ViewGroup) zhjh.findViewById(R.id.jbxx_jz_hscroll)).getChildAt(0)).getChildCount() == 1);
		assertEquals(unit.getString("unit_yg"), text(zhjh, R.id.yougong));
		assertEquals(unit.getString("unit_id"), TestSupport.field(zhjh, "jzzbId"));

		// Result code 2 with null data restores the merged title, the chart URL without a plant
		// id, and the -1 power query.
		shadowOf(zhjh).receiveResult(search, 2, null);
		assertEquals("公司合并", text(zhjh, R.id.title_middle_title));
		assertEquals(url(zhjh, "URL_BASECHARTCURRENTLOAD"), shadowOf(web(zhjh)).getLastLoadedUrl());
		waitText(zhjh, R.id.monthTrueThird, power("-1"));
	}

	@Test
	public void plantUnitsIndicatorsAndTheirAnalysis() throws Exception {
		// A "thermal" account lands on `ProduceChildrenActivity` for its own plant 101, with the
		// search button hidden (`INVISIBLE`, keeping its space).
		final Activity pca = plan("thermal", ProduceChildrenActivity.class);
		assertEquals("华源热电厂", text(pca, R.id.title_middle_title));
		assertEquals(View.INVISIBLE, pca.findViewById(R.id.title_right_ll).getVisibility());
		JSONObject unit2 = ask("/api/allbasedatas?plantInfoId=101").getJSONArray("unitTarget").getJSONObject(1);
		// Waiting for the plant type means the base data and unit strip have been built before the
		// strip is read.
		waitText(pca, R.id.dclxSpan, "电厂类型：火电");
		ViewGroup strip = (ViewGroup) ((ViewGroup) pca.findViewById(R.id.jbxx_jz_hscroll)).getChildAt(0);
		tap(strip.getChildAt(1));
		assertEquals(unit2.getString("unit_yg"), text(pca, R.id.yougong));
		assertEquals(unit2.getString("unit_bse"), text(pca, R.id.difGdmh_1));
		// `difGdmh_2` shows the `VAL` of entry 4 in the unit's `unit_chaList`. The analysis table
		// below repeats it in its last row.
		String val = unit2.getJSONArray("unit_chaList").getJSONObject(4).getString("VAL");
		assertEquals(val, text(pca, R.id.difGdmh_2));

		// The 耗差分析 tab stays hidden until `hcfx_tv_click` reveals it.
		tap(pca, R.id.hcfx_tv_click);
		assertEquals(View.VISIBLE, pca.findViewById(R.id.difzbType_change_table2).getVisibility());
		tap(pca, R.id.difzbType_change_table2);
		Activity zbfx = next(pca, ZHJHZBFXActivity.class);
		// The analysis screen's title joins the plant name and the selected unit, with two spaces
		// between them.
		assertEquals("华源热电厂  #2机组", text(zbfx, R.id.title_middle_title));
		assertEquals("耗差分析", text(zbfx, R.id.zbfx_type));
		assertEquals(unit2.getString("unit_yg"), text(zbfx, R.id.zbfx_yg));
		ViewGroup table = (ViewGroup) zbfx.findViewById(R.id.zbfx_table);
		// Six rows; row 5, the last, is the coal-consumption row checked below.
		assertEquals(6, table.getChildCount());
		assertEquals("供电煤耗(g/kWh)", ((TextView) ((ViewGroup) table.getChildAt(5)).getChildAt(0)).getText());
		assertEquals(val, ((TextView) ((ViewGroup) table.getChildAt(5)).getChildAt(1)).getText());
	}

	@Test
	public void plantEnvironmentBasicInfoAndUnitStates() throws Exception {
		final Activity pca = plan("thermal", ProduceChildrenActivity.class);
		JSONObject unit1 = ask("/api/allbasedatas?plantInfoId=101").getJSONArray("unitTarget").getJSONObject(0);
		// With no tap, the first unit is selected. So the environment screen's URL carries
		// `unitInfoId=10101`, the first unit of plant 101.
		waitText(pca, R.id.nox, unit1.getString("unit_nox"));
		tap(pca, R.id.hbjc_ll);
		Activity fdsw = next(pca, ZHJHFDSWActivity.class);
		assertEquals("华源热电厂  #1机组", text(fdsw, R.id.title_middle_title));
		assertEquals(unit1.getString("unit_so2_num"), text(fdsw, R.id.so2Num));
		assertEquals(url(fdsw, "URL_UNITENVIRONMENT") + "?plantInfoId=101&unitInfoId=10101", shadowOf(web(fdsw)).getLastLoadedUrl());

		tap(pca, R.id.jbxx_is_visiable);
		Activity jbxx = next(pca, JBXXDetailActivity.class);
		waitText(jbxx, R.id.detail_1, "华源热电厂有限公司");
		assertEquals("控股", text(jbxx, R.id.detail_2));
		assertEquals("火电", text(jbxx, R.id.detail_3));

		// Tapping unit operation shows the operation panel, which lists each unit's name, state,
		// capacity with two decimals, and end time.
		tap(pca, R.id.unit_operation_click);
		assertEquals(View.VISIBLE, pca.findViewById(R.id.zhjh_unit_opetation_ll).getVisibility());
		waitText(pca, R.id.zhjh_unit_operation_unit_name, "机组 #1");
		assertEquals("状态： 运行", text(pca, R.id.zhjh_unit_operation_unit_state));
		assertEquals("300.00 MW", text(pca, R.id.zhjh_unit_operation_unit_capacity));
		assertEquals("2029-04-01 08:00", text(pca, R.id.zhjh_unit_operation_unit_end_time));
	}

	@Test
	public void groupSearchMovesTheReportsToTheChosenPlantAndToMerged() throws Exception {
		// A "group" account also lands on plant 101 but keeps the search button. Returning to
		// merged titles the screen "综合计划" rather than "公司合并".
		Activity pca = plan("group", ProduceChildrenActivity.class);
		assertEquals("华源热电厂", text(pca, R.id.title_middle_title));
		waitText(pca, R.id.monthTrueThird, power("101"));
		tap(pca, R.id.title_right_ll);
		Intent search = shadowOf(pca).getNextStartedActivity();
		shadowOf(pca).receiveResult(search, 1, new Intent().putExtra("id", "102").putExtra("name", "北辰发电厂"));
		assertEquals("北辰发电厂", text(pca, R.id.title_middle_title));
		waitText(pca, R.id.monthTrueThird, power("102"));
		shadowOf(pca).receiveResult(search, 2, null);
		assertEquals("综合计划", text(pca, R.id.title_middle_title));
		waitText(pca, R.id.monthTrueThird, power("-1"));
	}
}
