/*
 * Robolectric tests for the production list and its plant search: sign in, open `ProduceActivity`
 * from Home, and read what it shows by walking the view tree. Tapping a plant row starts
 * `ZHJHActivity` or `ZHJHFDActivity` with mark "produce" and the plant's id, name and type. The
 * search is started for a result with request code 2. It answers with result code 1 and the picked
 * plant, or with 2 for the merged view, which the tests pass back through `receiveResult`.
 */
package com.garbedor.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.util.SystemConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The production tab (ProduceActivity) and its plant search (SearchActivity), from Home after signing in. */
@RunWith(RobolectricTestRunner.class)
public class ProduceSearchTest {
	/**
	 * Kept so the back-key test can check that the whole app, not only the list, finishes.
	 */
	private HomeActivity home;
	private ProduceActivity produce;

	private void open(String user) {
		home = TestSupport.home(user);
		home.findViewById(R.id.home_home_ll).performClick();
		produce = TestSupport.next(home, ProduceActivity.class);
		// `waitFor` returns whether its condition came true, so wrapping it in `assertTrue` fails
		// the test if the list never fills.
		assertTrue(TestSupport.waitFor(() -> !rows().isEmpty()));
	}

	/** The plant rows shown, by plant name. */
	private Map<String, ViewGroup> rows() {
		// A `LinkedHashMap` keeps on-screen order for the list comparisons. Two rows with the same
		// name would keep only the later one.
		Map<String, ViewGroup> m = new LinkedHashMap<String, ViewGroup>();
		ViewGroup c = (ViewGroup) produce.findViewById(R.id.scroll_content);
		// `scroll_content` has two leading children, then one group of plants every third child.
		// Inside a group, every second child is a plant row whose first child holds the name.
		for (int i = 2; i < c.getChildCount(); i += 3) {
			ViewGroup plants = (ViewGroup) c.getChildAt(i);
			for (int j = 0; j < plants.getChildCount(); j += 2) {
				ViewGroup row = (ViewGroup) plants.getChildAt(j);
				m.put(text(row.getChildAt(0)), row);
			}
		}
		return m;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private String text(int id) {
		return text(produce.findViewById(id));
	}

	/**
	 * The list passes `plantType` null for thermal plants and "0" or "1" for wind and solar, as
	 * the calls below expect.
	 */
	private static void assertStarted(Intent i, Class<?> screen, String id, String name, String plantType) {
		assertEquals(screen.getName(), i.getComponent().getClassName());
		assertEquals("produce", i.getStringExtra("mark"));
		assertEquals(id, i.getStringExtra("plantInfoId"));
		assertEquals(name, i.getStringExtra("plantInfoName"));
		assertEquals(plantType, i.getStringExtra("plantType"));
	}

	@Test
	public void theListShowsEachGroupsPlantsWithTheirUnitsLoadsAndOpensAPlant() {
		open("admin");
		assertEquals("公司合并", text(R.id.gshb_title));
		assertEquals("参股", text(R.id.cg_title));
		assertEquals(Arrays.asList("华源热电厂", "北辰发电厂", "松江热电厂", "白云风电场", "阳光光伏电站"), new ArrayList<String>(rows().keySet()));
		// the header is the sum of the units' loads over their capacity
		double load = 0, capacity = 0;
		for (ViewGroup row : rows().values()) {
			// A row's sixth child holds the unit cells: every second child is a pair with load
			// first and capacity second.
			ViewGroup data = (ViewGroup) row.getChildAt(5);
			for (int k = 0; k < data.getChildCount(); k += 2) {
				ViewGroup cells = (ViewGroup) data.getChildAt(k);
				load += Double.parseDouble(text(cells.getChildAt(0)));
				capacity += Double.parseDouble(text(cells.getChildAt(1)));
			}
		}
		assertTrue(text(R.id.gshb_title_num).endsWith("  (MW)"));
		// The header rounds to two decimals, hence the 0.05 tolerance. For example, loads 150 and
		// 200 on 300 MW units each give "350.00  (MW)" and 58.33%.
		assertEquals(load, Double.parseDouble(text(R.id.gshb_title_num).replace("  (MW)", "")), 0.05);
		assertEquals(100 * load / capacity, Double.parseDouble(text(R.id.gshb_title_per).replace("%", "")), 0.01);
		// A row's fourth child holds the unit states; plant 101's first unit reads 运行.
		assertEquals("运行", text(((ViewGroup) rows().get("华源热电厂").getChildAt(3)).getChildAt(0)));

		rows().get("华源热电厂").performClick();
		assertStarted(shadowOf(produce).getNextStartedActivity(), ZHJHActivity.class, "101", "华源热电厂", null);
		rows().get("白云风电场").performClick();
		assertStarted(shadowOf(produce).getNextStartedActivity(), ZHJHFDActivity.class, "105", "白云风电场", "0");
		rows().get("阳光光伏电站").performClick();
		assertStarted(shadowOf(produce).getNextStartedActivity(), ZHJHFDActivity.class, "107", "阳光光伏电站", "1");

		// `cg_ll` reloads the list with the 参股 plants, so the wait is on one of their names rather
		// than on a non-empty list.
		produce.findViewById(R.id.cg_ll).performClick();
		assertTrue(TestSupport.waitFor(() -> rows().containsKey("东港电厂")));
		assertEquals(Arrays.asList("东港电厂", "海湾风电场", "金沙光伏电站"), new ArrayList<String>(rows().keySet()));
	}

	@Test
	public void aGroupAccountSeesOnlyItsGroupsPlants() {
		open("group");
		assertEquals(Arrays.asList("华源热电厂", "北辰发电厂", "白云风电场", "阳光光伏电站"), new ArrayList<String>(rows().keySet()));
		produce.findViewById(R.id.cg_ll).performClick();
		// the group holds no 参股 plant
		assertTrue(TestSupport.waitFor(() -> rows().isEmpty()));
		// With no plants, the total is "0.00" and the percentage shows "--" rather than a division
		// by zero capacity.
		assertEquals("0.00  (MW)", text(R.id.cg_title_num));
		assertEquals("--", text(R.id.cg_title_per));
	}

	/** Opens the search from the list's title bar. */
	private SearchActivity search() {
		// Robolectric only records the start, so the test asserts request code 2 and then launches
		// `SearchActivity` itself from the recorded intent.
		produce.findViewById(R.id.title_right_ll).performClick();
		ShadowActivity.IntentForResult r = shadowOf(produce).getNextStartedActivityForResult();
		assertEquals(2, r.requestCode);
		final SearchActivity search = TestSupport.start(SearchActivity.class, r.intent);
		// Ready means both the adapter and the full plant list (`tempAllData`, read by reflection)
		// are filled.
		assertTrue(TestSupport.waitFor(() -> ((ListView) search.findViewById(R.id.listview)).getAdapter() != null
				&& !((List<?>) TestSupport.field(search, "tempAllData")).isEmpty()));
		return search;
	}

	private static List<String> names(SearchActivity search) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = ((ListView) search.findViewById(R.id.listview)).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each adapter item is a map holding the plant under "name".
			names.add(((Map<?, ?>) a.getItem(i)).get("name").toString());
		}
		return names;
	}

	@Test
	public void theSearchListsTabsFiltersByNameAndReturnsThePick() {
		open("admin");
		SearchActivity search = search();
		// The first tab lists the thermal plants; `change_title` child 2 is the 风电 tab.
		assertEquals(Arrays.asList("华源热电厂", "北辰发电厂", "松江热电厂"), names(search));
		ViewGroup tabs = (ViewGroup) search.findViewById(R.id.change_title);
		assertEquals("风电", text(tabs.getChildAt(2)));
		tabs.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("白云风电场"), names(search));

		EditText value = (EditText) search.findViewById(R.id.search_value);
		// Any search text matches across all tabs and both groups, which is why 参股's 东港电厂 appears.
		value.setText("电厂");
		// all plants, sorted and sectioned by the pinyin initial
		assertEquals(Arrays.asList("北辰发电厂", "东港电厂", "华源热电厂", "松江热电厂"), names(search));
		ListView list = (ListView) search.findViewById(R.id.listview);
		assertEquals("[B, D, H, S]", Arrays.toString(((SectionIndexer) list.getAdapter()).getSections()));
		assertEquals(View.VISIBLE, search.findViewById(R.id.remove_value).getVisibility());
		// Clearing the text falls back to the open tab's list, so the 风电 tab shows again.
		value.setText("");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("白云风电场"), names(search));

		// Tapping an item returns result code 1 with the plant's id and type, which the list turns
		// into a start of the wind screen.
		list.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(search).getResultCode());
		Intent picked = shadowOf(search).getResultIntent();
		assertEquals("105", picked.getStringExtra("id"));
		assertEquals("0", picked.getStringExtra("type"));
		shadowOf(produce).receiveResult(new Intent(produce, SearchActivity.class), 1, picked);
		assertStarted(shadowOf(produce).getNextStartedActivity(), ZHJHFDActivity.class, "105", "白云风电场", "0");

		search = search();
		// The merged button answers with result code 2; the list then opens `ZHJHActivity` marked
		// "hbFromProduce" instead of a plant.
		search.findViewById(R.id.gshb_back_ll).performClick();
		assertEquals(2, shadowOf(search).getResultCode());
		shadowOf(produce).receiveResult(new Intent(produce, SearchActivity.class), 2, null);
		Intent merged = shadowOf(produce).getNextStartedActivity();
		assertEquals(ZHJHActivity.class.getName(), merged.getComponent().getClassName());
		assertEquals("hbFromProduce", merged.getStringExtra("mark"));
	}

	@Test
	public void aGroupAccountSearchesOnlyItsGroupWithoutTheMergedButton() {
		open("group");
		SearchActivity search = search();
		assertEquals(View.GONE, search.findViewById(R.id.gshb_back_ll).getVisibility());
		((EditText) search.findViewById(R.id.search_value)).setText("电");
		// A group account's search covers only its own plants, sorted by pinyin initial.
		assertEquals(Arrays.asList("北辰发电厂", "白云风电场", "华源热电厂", "阳光光伏电站"), names(search));
		((EditText) search.findViewById(R.id.search_value)).setText("");
		search.findViewById(R.id.cg_tv).performClick();
		ShadowLooper.idleMainLooper();
		// 参股 has its three tabs, all empty
		assertEquals(5, ((ViewGroup) search.findViewById(R.id.change_title)).getChildCount());
		assertTrue(names(search).isEmpty());
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesTheApp() {
		open("admin");
		// Zeroing `onKeyDownTime` makes the first press count as the first, so it only shows the
		// toast. The second press follows within two seconds and finishes both the list and Home.
		SystemConstant.onKeyDownTime = 0;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(produce.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(produce.isFinishing());
		assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
		assertTrue(produce.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(produce.isFinishing());
		assertTrue(home.isFinishing());
	}
}
