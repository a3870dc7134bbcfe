/*
 * Checks, under Robolectric, what HomeActivity shows and starts for each signed-in role. Each test
 * builds the home screen with TestSupport.home for a user name, then taps tiles or tabs and reads
 * the next started intent off the activity's shadow. Each tap therefore needs exactly one read, or
 * a later check would see a leftover intent. The tests cover tile visibility and the URL loaded
 * into the embedded WebView per role, where each tile and tab leads, how the plant type reroutes
 * plan and production, and the double-back exit, which relies on the static
 * SystemConstant.onKeyDownTime.
 */
package com.garbedor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.util.SystemConstant;
import com.sangfor.ssl.SangforAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.garbedor.TestSupport.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home after signing in: the tiles and page by role, what each tile and tab opens, the double back exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Taps a tile or tab and returns the intent it started, checking its screen. */
	private static Intent open(HomeActivity home, int id, Class<?> screen) {
		// getNextStartedActivity pops the intent the tap started. If nothing started, the next
		// line throws NullPointerException instead of an assertion message.
		TestSupport.tap(home.findViewById(id));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachRoleSeesItsTilesAndHomePage() {
		// Each row holds the user, the expected visibility of the finance tile, the map tile and
		// the filler, and the suffix the home page URL must end with. For example, "group" gets
		// GONE, GONE and INVISIBLE, and its URL ends with "&groupPlantId=10". Admin and company
		// get no scope suffix.
		Object[][] roles = { { "admin", View.VISIBLE, View.VISIBLE, View.GONE, "" },
				{ "company", View.INVISIBLE, View.VISIBLE, View.GONE, "" },
				{ "group", View.GONE, View.GONE, View.INVISIBLE, "&groupPlantId=10" },
				{ "thermal", View.GONE, View.GONE, View.INVISIBLE, "&plantInfoId=101" },
				{ "wind", View.GONE, View.GONE, View.INVISIBLE, "&plantInfoId=105" } };
		for (Object[] r : roles) {
			HomeActivity home = home((String) r[0]);
			// Each message starts with the role name, so a failure points at its row.
			assertEquals(r[0] + " finance", r[1], home.findViewById(R.id.home_nine_cwbb).getVisibility());
			assertEquals(r[0] + " map", r[2], home.findViewById(R.id.home_nine_dtfb).getVisibility());
			assertEquals(r[0] + " filler", r[3], home.findViewById(R.id.home_text_gone).getVisibility());
			String url = shadowOf((WebView) home.findViewById(R.id.home_ssfh)).getLastLoadedUrl();
			// The port is not asserted; only the loopback host, the fixed height parameters and
			// the role's suffix are checked.
			assertTrue(url, url.startsWith("http://127.0.0.1:"));
			assertTrue(url, url.endsWith("/page/home_ssfh?heightOne=360&heightTwo=410" + r[4]));
		}
	}

	@Test
	public void tilesAndTabsOpenTheirScreens() {
		HomeActivity home = home("admin");
		// home_home_ll, whose handler opens production, is the production tab
		assertEquals("生产", ((TextView) ((ViewGroup) home.findViewById(R.id.home_home_ll)).getChildAt(1)).getText());
		// Every pair here must start its screen with no extras at all, so getExtras returns null.
		Object[][] plain = { { R.id.home_nine_ssfh, SSFHActivity.class }, { R.id.home_nine_swfd, FDSWActivity.class },
				{ R.id.home_nine_mhcl, CoalConsumptionActivity.class }, { R.id.home_nine_zbthb, IndexTHBActivity.class },
				{ R.id.home_nine_dtfb, MapActivity.class }, { R.id.home_nine_hbjc, EnvironmentalActivity.class },
				{ R.id.home_nine_cwbb, FinancialActivity.class }, { R.id.home_home_ll, ProduceActivity.class },
				{ R.id.home_shiguangzhou_ll, MessageActivity.class }, { R.id.home_wode_ll, MyActivity.class } };
		for (Object[] p : plain) {
			assertNull(open(home, (Integer) p[0], (Class<?>) p[1]).getExtras());
		}
		// The plan tile is the one admin entry that carries an extra: mark "home".
		assertEquals("home", open(home, R.id.home_nine_zhjh, ZHJHActivity.class).getStringExtra("mark"));
		// the two full-screen buttons ask first
		Object[][] full = { { R.id.home_bt_one, SSFHActivity.class }, { R.id.home_bt_two, FDSWActivity.class } };
		for (Object[] f : full) {
			// These buttons open a confirmation dialog first, so nothing has started until its
			// positive button is pressed.
			home.findViewById((Integer) f[0]).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the work posted by the dialog click, so the activity start is recorded before
			// it is read.
			ShadowLooper.idleMainLooper();
			assertEquals(((Class<?>) f[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void planAndProductionFollowThePlantType() {
		HomeActivity thermal = home("thermal");
		// A thermal plant sends both the plan tile and the production tab to
		// ProduceChildrenActivity; only the tile adds mark "fromHome".
		assertEquals("fromHome", open(thermal, R.id.home_nine_zhjh, ProduceChildrenActivity.class).getStringExtra("mark"));
		assertNull(open(thermal, R.id.home_home_ll, ProduceChildrenActivity.class).getExtras());
		// a group account goes by its default plant (a thermal one)
		HomeActivity group = home("group");
		assertEquals("fromHome", open(group, R.id.home_nine_zhjh, ProduceChildrenActivity.class).getStringExtra("mark"));
		// Only the target screen matters here, so the returned intent is dropped.
		open(group, R.id.home_home_ll, ProduceActivity.class);

		HomeActivity wind = home("wind");
		// For a wind plant both entries open ZHJHFDActivity, and only the tile sets the extra
		// keyed "fromHome".
		Intent plan = open(wind, R.id.home_nine_zhjh, ZHJHFDActivity.class);
		assertEquals("fromHome", plan.getStringExtra("fromHome"));
		Intent tab = open(wind, R.id.home_home_ll, ZHJHFDActivity.class);
		assertNull(tab.getStringExtra("fromHome"));
		// Both intents carry the wind user's plant: id 105, its name, plantType "0" and mark "fd".
		for (Intent i : new Intent[] { plan, tab }) {
			assertEquals("fd", i.getStringExtra("mark"));
			assertEquals("105", i.getStringExtra("plantInfoId"));
			assertEquals("白云风电场", i.getStringExtra("plantInfoName"));
			assertEquals("0", i.getStringExtra("plantType"));
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeActivity home = home("admin");
		// the last press (on any screen) was more than 2 s ago
		SystemConstant.onKeyDownTime = System.currentTimeMillis() - 2100;
		int logouts = SangforAuth.getInstance().getLogouts();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and only warns with the toast; it neither finishes nor logs
		// out.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		assertEquals(logouts, SangforAuth.getInstance().getLogouts());

		// The second press follows at once, well inside 2 s, so it finishes the screen and adds
		// exactly one logout.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
		assertEquals(logouts + 1, SangforAuth.getInstance().getLogouts());
	}
}
