package com.garbedor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 实时负荷 (issue 6): SSFHActivity from Home, and DialogActivity / FactorySSFHActivity started directly. */
@RunWith(RobolectricTestRunner.class)
public class SSFHActivityTest {
	static final String BASE = "http://127.0.0.1:" + StandInServer.port();
	static final String PAGE = BASE + "/page/ssfh_company";

	// ---- shared with FDSWActivityTest ----

	/** The stand-in's answer to a request the test writes out itself. */
	static JSONObject ask(String pathAndQuery) throws Exception {
		InputStream in = new URL(BASE + pathAndQuery).openStream();
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	/** Signs in, opens Home and taps a tile; returns the screen it starts. */
	static <T extends Activity> T open(String user, int tile, Class<T> type) {
		HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.signIn(user));
		home.findViewById(tile).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return TestSupport.start(type, next);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(final Activity a, final int id, final String expected) {
		TestSupport.waitFor(() -> expected.equals(text(a, id)));
		assertEquals(expected, text(a, id));
	}

	static String url(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.ssfh_web)).getLastLoadedUrl();
	}

	/** The plant rows of the table. */
	static List<View> rows(Activity a) {
		List<View> out = new ArrayList<View>();
		ViewGroup content = (ViewGroup) a.findViewById(R.id.ssfh_scroll_content);
		if (content.getChildCount() > 1) {
			ViewGroup plants = (ViewGroup) content.getChildAt(1);
			for (int i = 0; i < plants.getChildCount(); i += 2) {
				out.add(plants.getChildAt(i));
			}
		}
		return out;
	}

	/** Waits for the table to show these plants, in this order. */
	static void waitPlants(final Activity a, String... names) {
		final List<String> expected = Arrays.asList(names);
		TestSupport.waitFor(() -> expected.equals(plants(a)));
		assertEquals(expected, plants(a));
	}

	static List<String> plants(Activity a) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(a)) {
			out.add(row.getTag().toString());
		}
		return out;
	}

	static View row(Activity a, String plant) {
		for (View row : rows(a)) {
			if (plant.equals(row.getTag())) {
				return row;
			}
		}
		throw new AssertionError("no row " + plant);
	}

	/** The text of a unit's figure (0 targetOne, 1 targetTwo) in a plant row. */
	static String cell(View row, int unit, int column) {
		ViewGroup data = (ViewGroup) ((ViewGroup) row).getChildAt(2);
		return ((TextView) ((ViewGroup) data.getChildAt(unit)).getChildAt(column)).getText().toString();
	}

	/** The texts of the unit buttons row. */
	static List<String> units(Activity a) {
		List<String> out = new ArrayList<String>();
		ViewGroup ll = (ViewGroup) a.findViewById(R.id.factory_name_ll);
		for (int i = 0; i < ll.getChildCount(); i++) {
			out.add(((TextView) ll.getChildAt(i)).getText().toString());
		}
		return out;
	}

	static View unit(Activity a, String name) {
		ViewGroup ll = (ViewGroup) a.findViewById(R.id.factory_name_ll);
		return ll.getChildAt(units(a).indexOf(name));
	}

	/** Opens the title menu and returns it. */
	static Dialog menu(Activity a) {
		a.findViewById(R.id.title_right_ll).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Picks a date in the date picker the last tap opened. */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	// ---- SSFHActivity ----

	private static String load(String query) throws Exception {
		return ask("/api/ssfh_title?" + query).getString("currentLoad");
	}

	@Test
	public void companyHeaderAndPageFollowMergedOrShare() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a = open("admin", R.id.home_nine_ssfh, SSFHActivity.class);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(today, text(a, R.id.ssfh_tv_time));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantPropertyId=1"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantPropertyId=1", url(a));

		Dialog menu = menu(a);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ssfh_title_dialog_share).getVisibility());
		menu.findViewById(R.id.ssfh_title_dialog_share).performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantPropertyId=2"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantPropertyId=2", url(a));
		menu.findViewById(R.id.ssfh_title_dialog_company_combination).performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantPropertyId=1"));
	}

	@Test
	public void tableShowsPlantsByViewAndKind() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a = open("company", R.id.home_nine_ssfh, SSFHActivity.class);
		menu(a).findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_deptName).getVisibility());
		waitPlants(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		assertEquals(load("queryTime=" + today + "&plantInfoId=101&unitInfoId=10102"), cell(row(a, "华源热电厂"), 1, 0));

		tap(a, R.id.dialog_activity_cdz_ll);
		waitPlants(a, "松江热电厂", "华源热电厂", "东港电厂", "北辰发电厂");
		tap(a, R.id.dialog_activity_fd);
		waitPlants(a, "白云风电场", "海湾风电场");
		tap(a, R.id.dialog_activity_gshb_ll);
		waitPlants(a, "白云风电场");
		tap(a, R.id.dialog_activity_gf);
		waitPlants(a, "阳光光伏电站");
	}

	@Test
	public void pickingAPlantThenAUnitNarrowsHeaderAndPage() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a = open("admin", R.id.home_nine_ssfh, SSFHActivity.class);
		menu(a).findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		waitPlants(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		row(a, "北辰发电厂").performClick();
		assertEquals(View.GONE, a.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals("北辰发电厂", text(a, R.id.title_left_txt));
		assertEquals(Arrays.asList("#1", "#2", "全厂"), units(a));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=102"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=102", url(a));

		unit(a, "#2").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=102&unitInfoId=10202"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=102&unitInfoId=10202", url(a));
		unit(a, "全厂").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=102"));

		// a plant selected: no company filters in the menu; back to the company
		Dialog menu = menu(a);
		assertEquals(View.GONE, menu.findViewById(R.id.ssfh_title_dialog_share).getVisibility());
		menu.findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		tap(a, R.id.activity_dialog_to_company);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(0, units(a).size());
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantPropertyId=1"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantPropertyId=1", url(a));
	}

	@Test
	public void pickedDateReloadsThePageOfCompanyOrUnit() throws Exception {
		SSFHActivity a = open("admin", R.id.home_nine_ssfh, SSFHActivity.class);
		menu(a).findViewById(R.id.ssfh_title_dialog_selectTime).performClick();
		pickDate(2025, 3, 5);
		assertEquals("2025-03-05", text(a, R.id.ssfh_tv_time));
		assertEquals(PAGE + "?queryTime=2025-03-05&plantPropertyId=1", url(a));

		menu(a).findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		waitPlants(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		row(a, "华源热电厂").performClick();
		unit(a, "#1").performClick();
		menu(a).findViewById(R.id.ssfh_title_dialog_selectTime).performClick();
		pickDate(2025, 11, 20);
		assertEquals(PAGE + "?queryTime=2025-11-20&plantInfoId=101&unitInfoId=10101", url(a));
	}

	@Test
	public void plantAccountSeesItsOwnPlantAndUnits() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a = open("thermal", R.id.home_nine_ssfh, SSFHActivity.class);
		assertEquals("华源热电厂", text(a, R.id.title_left_txt));
		assertEquals(Arrays.asList("#1", "#2", "全厂"), units(a));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=101", url(a));
		Dialog menu = menu(a);
		assertEquals(View.GONE, menu.findViewById(R.id.ssfh_title_dialog_deptName).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.ssfh_title_dialog_company_combination).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ssfh_title_dialog_selectTime).getVisibility());
		unit(a, "#1").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101&unitInfoId=10101"));
	}

	@Test
	public void groupAccountSeesItsGroup() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a = open("group", R.id.home_nine_ssfh, SSFHActivity.class);
		assertEquals("北方集团", text(a, R.id.title_left_txt));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&groupPlantId=10"));
		assertEquals(PAGE + "?queryTime=" + today + "&groupPlantId=10", url(a));
		Dialog menu = menu(a);
		assertEquals(View.GONE, menu.findViewById(R.id.ssfh_title_dialog_share).getVisibility());
		menu.findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		assertEquals("北方集团", text(a, R.id.activity_dialog_to_company_tv));
		waitPlants(a, "华源热电厂", "北辰发电厂");
	}

	// ---- DialogActivity and FactorySSFHActivity ----

	@Test
	public void dialogListsPlantsAndOpensThePlantsLoad() throws Exception {
		TestSupport.signIn("admin");
		DialogActivity d = TestSupport.start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class));
		waitPlants(d, "华源热电厂", "北辰发电厂", "松江热电厂");
		tap(d, R.id.bankuai_fxgk);
		waitPlants(d, "松江热电厂", "华源热电厂", "东港电厂", "北辰发电厂");
		tap(d, R.id.dialog_activity_gf);
		waitPlants(d, "阳光光伏电站", "金沙光伏电站");

		row(d, "阳光光伏电站").performClick();
		Intent factory = shadowOf(d).getNextStartedActivity();
		assertEquals(FactorySSFHActivity.class.getName(), factory.getComponent().getClassName());
		assertEquals("阳光光伏电站", factory.getStringExtra("factoryName"));
		assertEquals("107", factory.getStringExtra("factoryId"));
		assertEquals(Arrays.asList("一期光伏", "二期光伏"), factory.getStringArrayListExtra("jzList"));
		assertEquals(Arrays.asList("10701", "10702"), factory.getStringArrayListExtra("jzIdList"));

		tap(d, R.id.activity_dialog_to_company);
		assertEquals(SSFHActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void factoryLoadFollowsUnitAndPickedDate() throws Exception {
		String today = day(0, "yyyy-M-d");
		TestSupport.signIn("admin");
		DialogActivity d = TestSupport.start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class));
		waitPlants(d, "华源热电厂", "北辰发电厂", "松江热电厂");
		row(d, "华源热电厂").performClick();
		FactorySSFHActivity a = TestSupport.start(FactorySSFHActivity.class, shadowOf(d).getNextStartedActivity());
		assertEquals("华源热电厂", text(a, R.id.title_left_txt));
		assertEquals(today, text(a, R.id.ssfh_tv_time));
		assertEquals(Arrays.asList("#1", "#2", "全厂"), units(a));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=101", url(a));

		unit(a, "#2").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101&unitInfoId=10102"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=101&unitInfoId=10102", url(a));
		a.findViewById(R.id.title_right_ll).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ssfh_title_dialog).getVisibility());
		a.findViewById(R.id.ssfh_title_dialog_selectTime).performClick();
		pickDate(2025, 3, 5);
		assertEquals("2025-3-5", text(a, R.id.ssfh_tv_time));
		waitText(a, R.id.title_valueOne, load("queryTime=2025-03-05&plantInfoId=101&unitInfoId=10102"));
		unit(a, "全厂").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=2025-03-05&plantInfoId=101"));
		assertEquals(PAGE + "?queryTime=2025-3-5&plantInfoId=101", url(a));

		a.findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		assertEquals(DialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.title_left_ll).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
