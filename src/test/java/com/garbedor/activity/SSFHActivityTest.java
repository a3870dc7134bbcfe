/*
 * Robolectric tests for the real-time load screens, run under accounts with different reach: admin
 * and company start on the merged company, thermal on its own plant, and group on its group. Each
 * test opens a screen through the TestSupport and MonitorScreens helpers and drives the plant
 * list, unit buttons, menu and date picker. It then checks the header title, the date label, the
 * current load and the page URL. Expected loads are never fixed numbers: load() asks the title API
 * with the query the screen should send, so the header and the page are both tied to one query
 * string.
 */
package com.garbedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import static org.robolectric.Shadows.shadowOf;

/** 实时负荷: SSFHActivity from Home, and DialogActivity / FactorySSFHActivity started directly. */
@RunWith(RobolectricTestRunner.class)
public class SSFHActivityTest {
	/**
	 * Page address the screen loads; tests compare url(a) with PAGE plus the same query string
	 * given to load(), so the page and the header must be built from identical parameters.
	 */
	private static final String PAGE = BASE + "/page/ssfh_company";

	/**
	 * Expected header value, read as currentLoad from the title API with the given query, so
	 * expectations follow the served data; e.g. load("queryTime=2025-03-05&plantInfoId=101") is
	 * plant 101's load for that day.
	 */
	private static String load(String query) throws Exception {
		return ask("/api/ssfh_title?" + query).getString("currentLoad");
	}

	/**
	 * The admin account starts on the merged company, plantPropertyId=1; the share item switches
	 * header and page to plantPropertyId=2, and company_combination switches them back to 1. The
	 * same Dialog is clicked twice, so its views must still work after the first choice.
	 */
	@Test
	public void companyHeaderAndPageFollowMergedOrShare() throws Exception {
		// Zero-padded, e.g. 2025-03-05: this screen shows and sends dates in that form, whereas
		// FactorySSFHActivity shows 2025-3-5.
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a = open("admin", R.id.home_nine_ssfh, SSFHActivity.class);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(today, text(a, R.id.ssfh_tv_time));
		// The load arrives after the screen opens, so it is waited for rather than read at once.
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

	/**
	 * The plant list follows two sets of tabs at once: a view (dialog_activity_cdz_ll,
	 * dialog_activity_gshb_ll) and a kind (dialog_activity_fd, dialog_activity_gf), and each tap
	 * keeps the other choice. For example, fd after cdz_ll lists two wind farms, gshb_ll then
	 * leaves one of them, and gf in that view gives one solar station, where DialogActivity lists
	 * two under bankuai_fxgk.
	 */
	@Test
	public void tableShowsPlantsByViewAndKind() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a = open("company", R.id.home_nine_ssfh, SSFHActivity.class);
		menu(a, R.id.ssfh_title_dialog_deptName);
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_deptName).getVisibility());
		waitPlants(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		// Cell figure(row, 1, 0) of 华源热电厂 must equal the title API's load for its unit 10102
		// today.
		assertEquals(load("queryTime=" + today + "&plantInfoId=101&unitInfoId=10102"), figure(row(a, "华源热电厂"), 1, 0));

		tap(a, R.id.dialog_activity_cdz_ll);
		waitPlants(a, "松江热电厂", "华源热电厂", "东港电厂", "北辰发电厂");
		tap(a, R.id.dialog_activity_fd);
		waitPlants(a, "白云风电场", "海湾风电场");
		tap(a, R.id.dialog_activity_gshb_ll);
		waitPlants(a, "白云风电场");
		tap(a, R.id.dialog_activity_gf);
		waitPlants(a, "阳光光伏电站");
	}

	/**
	 * Built with an ActivityController rather than open(), so the test can later stop and resume
	 * this same activity.
	 */
	@Test
	public void pickingAPlantThenAUnitNarrowsHeaderAndPage() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		ActivityController<SSFHActivity> screen = Robolectric.buildActivity(SSFHActivity.class, fromHome("admin", R.id.home_nine_ssfh)).setup();
		SSFHActivity a = screen.get();
		menu(a, R.id.ssfh_title_dialog_deptName);
		waitPlants(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		// Tapping a plant closes the list, puts the plant name in the header and fills the unit
		// buttons #1, #2 and 全厂; with no unit chosen, the query carries only plantInfoId.
		row(a, "北辰发电厂").performClick();
		assertEquals(View.GONE, a.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals("北辰发电厂", text(a, R.id.title_left_txt));
		assertEquals(Arrays.asList("#1", "#2", "全厂"), units(a));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=102"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=102", url(a));

		// A unit adds unitInfoId to both the header query and the page URL: plant 102 with unit #2
		// gives plantInfoId=102&unitInfoId=10202.
		unit(a, "#2").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=102&unitInfoId=10202"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=102&unitInfoId=10202", url(a));
		// back to the screen: still the unit's load and page
		((TextView) a.findViewById(R.id.title_valueOne)).setText("");
		screen.pause().stop().restart().start().resume();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=102&unitInfoId=10202"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=102&unitInfoId=10202", url(a));
		// 全厂 drops unitInfoId and goes back to the whole plant's load.
		unit(a, "全厂").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=102"));

		// a plant selected: no company filters in the menu; back to the company
		Dialog menu = menu(a);
		assertEquals(View.GONE, menu.findViewById(R.id.ssfh_title_dialog_share).getVisibility());
		menu.findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		// activity_dialog_to_company in the plant list resets the screen to the merged company:
		// header 公司合并, no unit buttons, and plantPropertyId=1 again.
		tap(a, R.id.activity_dialog_to_company);
		assertEquals("公司合并", text(a, R.id.title_left_txt));
		assertEquals(0, units(a).size());
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantPropertyId=1"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantPropertyId=1", url(a));
	}

	/**
	 * A picked date replaces today in the label and the page URL, and it stays in force after a
	 * plant and a unit are picked: pickDate(2025, 11, 20) then gives
	 * queryTime=2025-11-20&plantInfoId=101&unitInfoId=10101.
	 */
	@Test
	public void pickedDateReloadsThePageOfCompanyOrUnit() throws Exception {
		SSFHActivity a = open("admin", R.id.home_nine_ssfh, SSFHActivity.class);
		menu(a, R.id.ssfh_title_dialog_selectTime);
		pickDate(2025, 3, 5);
		assertEquals("2025-03-05", text(a, R.id.ssfh_tv_time));
		assertEquals(PAGE + "?queryTime=2025-03-05&plantPropertyId=1", url(a));

		menu(a, R.id.ssfh_title_dialog_deptName);
		waitPlants(a, "华源热电厂", "北辰发电厂", "松江热电厂");
		row(a, "华源热电厂").performClick();
		unit(a, "#1").performClick();
		menu(a, R.id.ssfh_title_dialog_selectTime);
		pickDate(2025, 11, 20);
		assertEquals(PAGE + "?queryTime=2025-11-20&plantInfoId=101&unitInfoId=10101", url(a));
	}

	/**
	 * The thermal account is tied to plant 101: it opens on 华源热电厂 with its units, and its menu
	 * hides the plant list and company_combination while selectTime stays visible.
	 */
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

	/**
	 * answer() rewrites the login reply only inside the try block, while the screen opens, turning
	 * the unit id list 10101,10102 into ,10102 so that unit #1 has an empty id. All three buttons
	 * still show and #2 still maps to 10102, so ids are matched to units by position and the empty
	 * first entry does not shift the second.
	 */
	@Test
	public void aUnitWithoutAnIdInThePlantAccountLeavesTheOthersToPick() throws Exception {
		String today = day(0, "yyyy-MM-dd");
		SSFHActivity a;
		try (AutoCloseable units = TestSupport.answer("/api/login", t -> t.replace("\"10101,10102\"", "\",10102\""))) {
			a = open("thermal", R.id.home_nine_ssfh, SSFHActivity.class);
		}
		assertEquals(Arrays.asList("#1", "#2", "全厂"), units(a));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101"));
		unit(a, "#2").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101&unitInfoId=10102"));
	}

	/**
	 * The group account opens on its group, 北方集团, with groupPlantId=10 in the query; the share
	 * filter is hidden, the list's to_company text names the group, and only the group's two
	 * plants are listed.
	 */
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
		// DialogActivity is started straight from an explicit intent here, so the account is
		// signed in beforehand.
		TestSupport.signIn("admin");
		DialogActivity d = TestSupport.start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class));
		waitPlants(d, "华源热电厂", "北辰发电厂", "松江热电厂");
		// bankuai_fxgk gives here the same four plants that dialog_activity_cdz_ll gives in
		// SSFHActivity.
		tap(d, R.id.bankuai_fxgk);
		waitPlants(d, "松江热电厂", "华源热电厂", "东港电厂", "北辰发电厂");
		tap(d, R.id.dialog_activity_gf);
		waitPlants(d, "阳光光伏电站", "金沙光伏电站");

		// Tapping a plant starts FactorySSFHActivity with the plant name and id and two lists in
		// matching order, jzList with unit names and jzIdList with their ids, e.g. 一期光伏 with
		// 10701.
		row(d, "阳光光伏电站").performClick();
		Intent factory = shadowOf(d).getNextStartedActivity();
		assertEquals(FactorySSFHActivity.class.getName(), factory.getComponent().getClassName());
		assertEquals("阳光光伏电站", factory.getStringExtra("factoryName"));
		assertEquals("107", factory.getStringExtra("factoryId"));
		assertEquals(Arrays.asList("一期光伏", "二期光伏"), factory.getStringArrayListExtra("jzList"));
		assertEquals(Arrays.asList("10701", "10702"), factory.getStringArrayListExtra("jzIdList"));

		// activity_dialog_to_company leaves the list for SSFHActivity.
		tap(d, R.id.activity_dialog_to_company);
		assertEquals(SSFHActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Two tabs are tapped before the first table reply arrives, and every reply in the block is
	 * rewritten. The loop then sleeps and idles the main looper ten times, about half a second, so
	 * a late first reply has time to land. The child count must still be 2 afterwards, so that
	 * reply must not add to what the second tab drew.
	 */
	@Test
	public void dialogDrawsOneTableForTabsTappedQuicklyAndRowsWithoutFigures() throws Exception {
		TestSupport.signIn("admin");
		DialogActivity d = TestSupport.start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class));
		waitPlants(d, "华源热电厂", "北辰发电厂", "松江热电厂");
		// Numeric targetOne and targetTwo become the text --, and [-0-9.E]+ also covers forms like
		// -1.5E3. The lookahead (?=[,}]) limits the id rewrite to exactly 105, so an id such as
		// 10501 is left alone.
		try (AutoCloseable noFigures = TestSupport.answer("/api/ssfh_tabledata",
				t -> t.replaceAll("\"target(One|Two)\":[-0-9.E]+", "\"target$1\":\"--\"").replaceAll("\"id\":105(?=[,}])", "\"id\":\"\""))) {
			// the second tab is tapped before the first answer comes
			tap(d, R.id.bankuai_fxgk);
			tap(d, R.id.dialog_activity_fd);
			waitPlants(d, "白云风电场", "海湾风电场");
			for (int i = 0; i < 10; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
		}
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.ssfh_scroll_content)).getChildCount());
		// Figures sent as -- are shown as they are, not as a number or a blank.
		assertEquals("--", figure(row(d, "白云风电场"), 0, 0));
		assertEquals("--", figure(row(d, "白云风电场"), 0, 1));
		// a plant without an id still opens with its units
		row(d, "白云风电场").performClick();
		assertEquals(Arrays.asList("一期风机", "二期风机"), shadowOf(d).getNextStartedActivity().getStringArrayListExtra("jzList"));
	}

	@Test
	public void factoryLoadFollowsUnitAndPickedDate() throws Exception {
		// Unpadded, e.g. 2025-3-5: FactorySSFHActivity shows and sends the date in this form.
		String today = day(0, "yyyy-M-d");
		TestSupport.signIn("admin");
		DialogActivity d = TestSupport.start(DialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class));
		waitPlants(d, "华源热电厂", "北辰发电厂", "松江热电厂");
		row(d, "华源热电厂").performClick();
		// The factory screen is built from the intent DialogActivity fired, so it gets exactly the
		// extras that a tap on 华源热电厂 hands over.
		ActivityController<FactorySSFHActivity> screen = Robolectric.buildActivity(FactorySSFHActivity.class, shadowOf(d).getNextStartedActivity()).setup();
		FactorySSFHActivity a = screen.get();
		assertEquals("华源热电厂", text(a, R.id.title_left_txt));
		assertEquals(today, text(a, R.id.ssfh_tv_time));
		assertEquals(Arrays.asList("#1", "#2", "全厂"), units(a));
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=101", url(a));

		unit(a, "#2").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=" + today + "&plantInfoId=101&unitInfoId=10102"));
		assertEquals(PAGE + "?queryTime=" + today + "&plantInfoId=101&unitInfoId=10102", url(a));
		// Here the menu is the in-screen ssfh_title_dialog view, opened by title_right_ll, not a
		// Dialog as in SSFHActivity.
		a.findViewById(R.id.title_right_ll).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ssfh_title_dialog).getVisibility());
		a.findViewById(R.id.ssfh_title_dialog_selectTime).performClick();
		pickDate(2025, 3, 5);
		// The label and the page URL keep the unpadded date 2025-3-5, while the expected header
		// value is asked of the title API with 2025-03-05.
		assertEquals("2025-3-5", text(a, R.id.ssfh_tv_time));
		waitText(a, R.id.title_valueOne, load("queryTime=2025-03-05&plantInfoId=101&unitInfoId=10102"));
		unit(a, "全厂").performClick();
		waitText(a, R.id.title_valueOne, load("queryTime=2025-03-05&plantInfoId=101"));
		assertEquals(PAGE + "?queryTime=2025-3-5&plantInfoId=101", url(a));

		// a unit, then back to the screen: the whole plant again, also for a date picked then
		unit(a, "#1").performClick();
		screen.pause().stop().restart().start().resume();
		a.findViewById(R.id.title_right_ll).performClick();
		a.findViewById(R.id.ssfh_title_dialog_selectTime).performClick();
		pickDate(2025, 4, 6);
		waitText(a, R.id.title_valueOne, load("queryTime=2025-04-06&plantInfoId=101"));
		assertEquals(PAGE + "?queryTime=2025-4-6&plantInfoId=101", url(a));

		// In this screen the plant-list item starts DialogActivity, and title_left_ll starts
		// HomeActivity.
		a.findViewById(R.id.ssfh_title_dialog_deptName).performClick();
		assertEquals(DialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.title_left_ll).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
