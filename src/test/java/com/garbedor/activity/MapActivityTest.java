/*
 * Exercises MapActivity as started from Home's map tile by admin, through the BaiduMap of the
 * MapView placed in mapView_ll. Before each test the screen is opened and the test waits for the
 * country popup and for two private fields, read by name, that fill once the plant list and units
 * have arrived. Tests then click markers, the popup and the slide-in plant and unit panels.
 * Animations are advanced by idling the main looper, and figures that load later are awaited by
 * comparing the current load text with its previous value.
 */
package com.garbedor.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.model.FactoryLocationPo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static com.garbedor.TestSupport.field;
import static com.garbedor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plant map, opened from Home's 地图分布 tile as admin. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	/**
	 * The controller is kept so tests can drive the lifecycle: destroying the screen, or leaving
	 * and returning to it.
	 */
	private ActivityController<MapActivity> controller;
	private MapActivity map;
	private BaiduMap baidu;

	@Before
	public void open() {
		HomeActivity home = TestSupport.home("admin");
		home.findViewById(R.id.home_nine_dtfb).performClick();
		// The intent Home started is passed on, so the map gets whatever Home put in it; setup
		// takes the screen to resumed.
		controller = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		map = controller.get();
		// The MapView is expected as the container's first child; the lifecycle test checks that
		// it remains the only one.
		baidu = ((MapView) ((ViewGroup) map.findViewById(R.id.mapView_ll)).getChildAt(0)).getMap();
		// the country popup shows once map and countries are in; the plant list and units have no sign on screen
		assertTrue(TestSupport.waitFor(() -> baidu.getInfoWindowView() != null && field(map, "unitMaps") != null
				&& field(map, "factoryNameListJsonString") != null));
	}

	private String popup(int id) {
		return ((TextView) baidu.getInfoWindowView().findViewById(id)).getText().toString();
	}

	private Marker plant(String id) {
		for (Marker m : baidu.getMarkers()) {
			// Country markers carry other info, so only FactoryLocationPo entries are matched by
			// plant id. No match fails the test.
			Object info = m.getExtraInfo().get("info");
			if (info instanceof FactoryLocationPo && ((FactoryLocationPo) info).getFactoryId().equals(id)) {
				return m;
			}
		}
		throw new AssertionError("no marker of plant " + id);
	}

	/** Runs the slide animations to their end. */
	private static void idle(int ms) {
		// Advances the main looper's clock by ms and runs every task posted up to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for a unit's figures, shown after they change from before. */
	private void waitFigures(String before) {
		// The first load passes "" as the previous value; a unit switch passes the old load, so
		// the wait ends only once new figures replace it.
		assertTrue(TestSupport.waitFor(() -> !text(map, R.id.map_current_load_value).equals(before)));
	}

	@Test
	public void countriesBlinkAndThePopupShowsACountrysPlantsByType() throws Exception {
		List<Marker> countries = baidu.getMarkers();
		// Before the popup is clicked, only the two country markers exist.
		assertEquals(2, countries.size());
		// the data's lon/lat land where they are
		assertEquals(35.86, countries.get(0).getPosition().latitude, 1e-9);
		assertEquals(104.2, countries.get(0).getPosition().longitude, 1e-9);
		assertEquals("中国", popup(R.id.map_country_name));
		assertEquals("8", popup(R.id.map_country_num));
		idle(300);
		// The blink is sampled after 300 ms, using the second marker's private alpha.
		float alpha = (Float) field(countries.get(1), "alpha");
		assertEquals(0.4f, alpha, 0.01f);

		baidu.getInfoWindowView().performClick();
		idle(300);
		// one blink cycle, not one more for each redraw
		assertEquals(alpha + 0.1f, (Float) field(baidu.getMarkers().get(1), "alpha"), 0.01f);
		// Clicking the popup replaces the countries with plant markers, zoomed to 5 on the
		// country's longitude.
		assertEquals(10, baidu.getMarkers().size());
		assertEquals(5f, baidu.getMapStatus().zoom, 0);
		assertEquals(104.2, baidu.getMapStatus().target.longitude, 1e-9);
		assertEquals(41.8, plant("101").getPosition().latitude, 1e-9);
		assertEquals(123.43, plant("101").getPosition().longitude, 1e-9);
		// Plants 101, 105 and 107 must use these icons, read through the marker's icon and its
		// resId.
		int[] icons = { R.drawable.icon_fire_power_normal2x, R.drawable.icon_wind_power_normal2x, R.drawable.icon_fire_poweer_normal2x };
		String[] types = { "101", "105", "107" };
		for (int i = 0; i < 3; i++) {
			assertEquals(icons[i], field(field(plant(types[i]), "icon"), "resId"));
		}

		// The second marker is the other country, which has no plants.
		baidu.performMarkerClick(baidu.getMarkers().get(1));
		assertEquals("塔吉克斯坦", popup(R.id.map_country_name));
		assertEquals("0", popup(R.id.map_country_num));

		// closing the screen ends the blinking
		controller.pause().stop().destroy();
		// After destroy, no blink runnable is left queued on the screen's handler.
		assertFalse(((Handler) field(map, "handler")).hasCallbacks((Runnable) field(map, "runnable")));
	}

	@Test
	public void plantsWithoutUnitsOpenFromTheMapAndTheList() throws Exception {
		// Every "child" array in the units response is emptied, for example "child":[{"a":1}]
		// becomes "child":[]. The setup is rerun inside the try so the override applies while the
		// screen loads, and it is closed afterwards.
		try (AutoCloseable noUnits = TestSupport.answer("/api/map_total_unit", t -> t.replaceAll("\"child\":\\[[^\\]]*\\]", "\"child\":[]"))) {
			open();
		}
		baidu.getInfoWindowView().performClick();
		// A plant with no units still shows its name when its marker is clicked.
		baidu.performMarkerClick(plant("101"));
		assertEquals("华源热电厂", text(map, R.id.map_factory_name));
		map.findViewById(R.id.map_chose_factory).performClick();
		// 1000 ms lets the panel's slide-in finish before the list is used.
		idle(1000);
		((ListView) map.findViewById(R.id.gdlist)).performItemClick(null, 1, 1);
		assertEquals(View.GONE, map.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals("北辰发电厂", text(map, R.id.map_factory_name));
	}

	@Test
	public void aPlantMarkerShowsItsFirstUnitsFiguresWithSectionsByType() {
		baidu.getInfoWindowView().performClick();
		baidu.performMarkerClick(plant("101"));
		assertEquals("华源热电厂", ((TextView) baidu.getInfoWindowView()).getText().toString());
		assertEquals("华源热电厂", text(map, R.id.map_factory_name));
		assertEquals("#1", text(map, R.id.map_unit_name));
		waitFigures("");
		double load = Double.parseDouble(text(map, R.id.map_current_load_value));
		// Locale.ROOT keeps a dot as the decimal separator. A load of 150 expects "50.00%".
		assertEquals(String.format(java.util.Locale.ROOT, "%.2f%%", load / 300 * 100), text(map, R.id.map_load_percent_value));
		assertTrue(Double.parseDouble(text(map, R.id.map_min_load_value)) <= load && load <= Double.parseDouble(text(map, R.id.map_max_load_value)));
		// The on-grid energy must be below the generated energy, and the current load must lie
		// within the minimum and maximum.
		assertTrue(Double.parseDouble(text(map, R.id.map_net_ele_value)) < Double.parseDouble(text(map, R.id.map_generate_ele_value)));
		assertTrue(Double.parseDouble(text(map, R.id.map_co_value)) > 0 && Double.parseDouble(text(map, R.id.map_cml_value)) > 0);
		// A thermal unit shows all four sections.
		for (int id : new int[] { R.id.map_fdsw_ll, R.id.map_ssfh_ll, R.id.map_hbzb_ll, R.id.map_mhcl_ll }) {
			assertEquals(View.VISIBLE, map.findViewById(id).getVisibility());
		}

		baidu.performMarkerClick(plant("105"));
		assertEquals("白云风电场", text(map, R.id.map_factory_name));
		assertEquals("一期风机", text(map, R.id.map_unit_name));
		// The wind unit hides the hbzb and mhcl sections once its figures load, while ssfh stays
		// visible.
		assertTrue(TestSupport.waitFor(() -> map.findViewById(R.id.map_hbzb_ll).getVisibility() == View.GONE));
		assertEquals(View.GONE, map.findViewById(R.id.map_mhcl_ll).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_ssfh_ll).getVisibility());

		// A plain map click closes the popup and hides the unit's sections.
		baidu.performMapClick(baidu.getMarkers().get(0).getPosition());
		assertEquals(null, baidu.getInfoWindowView());
		assertEquals(View.GONE, map.findViewById(R.id.map_ssfh_ll).getVisibility());
	}

	@Test
	public void aPlantPickedFromThePanelIsCentredWithItsFigures() {
		// back to the screen (screen off and on): still the one map
		controller.pause().stop().restart().start().resume();
		// After leaving and returning, the container still holds a single MapView, so the stored
		// map is still the one on screen.
		assertEquals(1, ((ViewGroup) map.findViewById(R.id.mapView_ll)).getChildCount());
		map.findViewById(R.id.map_chose_factory).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, map.findViewById(R.id.dialog_deptName).getVisibility());
		ListView list = (ListView) map.findViewById(R.id.gdlist);
		// The full plant list has three entries, and the cg then fd tabs narrow it to one.
		assertEquals(3, list.getAdapter().getCount());
		map.findViewById(R.id.dialog_activity_cg).performClick();
		map.findViewById(R.id.dialog_activity_fd).performClick();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(View.GONE, map.findViewById(R.id.dialog_deptName).getVisibility());
		assertEquals("海湾风电场", text(map, R.id.map_factory_name));
		assertEquals("海湾风电场", ((TextView) baidu.getInfoWindowView()).getText().toString());
		// Picking from the list keeps all ten markers and zooms to 8 on the plant's latitude.
		assertEquals(10, baidu.getMarkers().size());
		assertEquals(8f, baidu.getMapStatus().zoom, 0);
		assertEquals(40.84, baidu.getMapStatus().target.latitude, 1e-9);
		waitFigures("");
		assertEquals(View.GONE, map.findViewById(R.id.map_mhcl_ll).getVisibility());
	}

	@Test
	public void unitsArePickedFromTheirPanelAndPanelsSlideOutOnASwipe() {
		map.findViewById(R.id.map_chose_unit).performClick();
		idle(1000);
		// no plant chosen yet: no unit panel
		assertEquals(View.GONE, map.findViewById(R.id.dialog_unitName).getVisibility());
		baidu.getInfoWindowView().performClick();
		baidu.performMarkerClick(plant("101"));
		waitFigures("");
		String first = text(map, R.id.map_current_load_value);
		map.findViewById(R.id.map_chose_unit).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, map.findViewById(R.id.dialog_unitName).getVisibility());
		ListView units = (ListView) map.findViewById(R.id.unitlist);
		// Plant 101 has two units, and position 1 is "#2"; its load must differ from #1's for the
		// wait to end.
		assertEquals(2, units.getAdapter().getCount());
		units.performItemClick(null, 1, 1);
		assertEquals(View.GONE, map.findViewById(R.id.dialog_unitName).getVisibility());
		assertEquals("#2", text(map, R.id.map_unit_name));
		waitFigures(first);

		map.findViewById(R.id.map_chose_unit).performClick();
		idle(1000);
		// A swipe closes each panel the same way.
		swipe(map.findViewById(R.id.dialog_unitName));
		assertEquals(View.GONE, map.findViewById(R.id.dialog_unitName).getVisibility());
		map.findViewById(R.id.map_chose_factory).performClick();
		idle(1000);
		swipe(map.findViewById(R.id.dialog_deptName));
		assertEquals(View.GONE, map.findViewById(R.id.dialog_deptName).getVisibility());
	}

	/** A quick swipe from left to right on a view, then the slide-out. */
	private static void swipe(View v) {
		// All three events share down time t and are 20 ms apart. x moves 20, 60, 120 while y
		// drifts only 4, so the motion is a rightward swipe; the idle then lets the slide-out
		// finish.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 102, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 104, 0));
		idle(1000);
	}
}
