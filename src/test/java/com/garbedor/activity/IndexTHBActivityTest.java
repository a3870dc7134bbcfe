/*
 * Drives IndexTHBActivity, reached from Home's zbthb tile, for several roles. It checks the header
 * figure, the year-on-year and month-on-month comparisons with their arrows, the module and month
 * pickers, and the plant tables that narrow the header to one plant. The helpers read the screen's
 * own views: plant walks the power table's rows, generation sums a row's unit cells, and
 * assertChange recomputes the shown percentage from the two figures beside it. Figures are filled
 * in after each action, so every step waits on visible text before asserting.
 */
package com.garbedor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import static com.garbedor.TestSupport.cell;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static com.garbedor.activity.MonitorScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 指标同环比 (Home tile home_nine_zbthb): header with its arrows, modules, month, plant tables, by role. */
@RunWith(RobolectricTestRunner.class)
public class IndexTHBActivityTest {
	private static IndexTHBActivity open(String user) {
		// The chosen-month label in the year-on-year block is the sign that the header has loaded.
		final IndexTHBActivity a = TestSupport.open(user, R.id.home_nine_zbthb, IndexTHBActivity.class);
		await("header", () -> !text(a, R.id.tb_chose_year).isEmpty());
		return a;
	}

	private static String month(Calendar c) {
		// Calendar.MONTH counts from zero, hence the +1; March 2025 gives "2025-03".
		return String.format(Locale.US, "%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	/** 1 up, -1 down, 0 none: the arrow an index shows. */
	private static int arrow(IndexTHBActivity a, int id) {
		ImageView v = (ImageView) a.findViewById(id);
		int res = shadowOf(v.getDrawable()).getCreatedFromResId();
		// An arrow that is not visible counts as 0 whatever drawable it holds. A visible arrow
		// with any other drawable gives 9, which matches no expected sign, so the assert fails.
		return v.getVisibility() != View.VISIBLE ? 0 : res == R.drawable.right_up ? 1 : res == R.drawable.left_down ? -1 : 9;
	}

	/** Picks a module from the menu and waits for its figure. */
	private static void module(final IndexTHBActivity a, int entry, final String unit) {
		// The wait needs the figure to differ from this snapshot, so it is a precondition that the
		// new module shows a different figure from the current one.
		final String before = text(a, R.id.title_labelTwo);
		menu(a, R.id.index_thb_title_dialog_chose_module);
		tap(latestDialog().findViewById(entry));
		await("module", () -> !before.equals(text(a, R.id.title_labelTwo)) && unit.equals(text(a, R.id.title_valueTwo)));
	}

	private static void pickMonth(IndexTHBActivity a, int year, int month) {
		menu(a, R.id.ssfh_title_dialog_selectTime);
		AlertDialog d = (AlertDialog) latestDialog();
		NumberPicker y = (NumberPicker) d.findViewById(R.id.year), m = (NumberPicker) d.findViewById(R.id.month);
		// The listeners are called directly rather than scrolling the pickers. The year value is
		// the offset from 1900 and the month is zero-based, so 2025-02 is sent as 125 and 1.
		shadowOf(y).getOnValueChangeListener().onValueChange(y, 0, year - 1900);
		shadowOf(m).getOnValueChangeListener().onValueChange(m, 0, month - 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A plant row of the power table: name, unit names, unit generations, plant's on-grid energy. */
	private static LinearLayout plant(IndexTHBActivity a, int j) {
		LinearLayout content = (LinearLayout) a.findViewById(R.id.ssfh_scroll_content);
		LinearLayout plants = (LinearLayout) content.getChildAt(1);
		// Plant rows sit only at even positions of the content's second child, so row j is child
		// 2j. Row 2 needs at least five children. The result is null while the table is missing or
		// short, which lets callers wait on it.
		return plants == null || 2 * j >= plants.getChildCount() ? null : (LinearLayout) plants.getChildAt(2 * j);
	}

	private static String name(LinearLayout plant) {
		return ((TextView) plant.getChildAt(0)).getText().toString();
	}

	/** The plant's generation: the sum of its units'. */
	private static double generation(LinearLayout plant) {
		// The third child holds one TextView per unit, each with that unit's generation.
		LinearLayout cells = (LinearLayout) plant.getChildAt(2);
		double s = 0;
		for (int i = 0; i < cells.getChildCount(); i++) {
			s += num(((TextView) cells.getChildAt(i)).getText().toString());
		}
		return s;
	}

	/** The change shown is the chosen figure's against the compared one, in %, and its arrow is its sign. */
	private static void assertChange(IndexTHBActivity a, int now, int before, int change, int arrowId) {
		double nowFigure = num(text(a, now)), beforeFigure = num(text(a, before));
		// With now 110 and before 100 the expected change is 10.00, within 0.01. A zero compared
		// figure expects a change of 0 instead of dividing by zero.
		assertEquals(beforeFigure == 0 ? 0 : (nowFigure - beforeFigure) / beforeFigure * 100, num(text(a, change)), 0.01);
		// The arrow must follow the sign of the difference, so equal figures require no visible
		// arrow.
		assertEquals((int) Math.signum(nowFigure - beforeFigure), arrow(a, arrowId));
	}

	private static void assertChanges(IndexTHBActivity a) {
		assertChange(a, R.id.tb_chose_year_value, R.id.tb_last_year_value, R.id.tb_value, R.id.image_tb_index);
		assertChange(a, R.id.hb_chose_year_value, R.id.hb_last_year_value, R.id.hb_value, R.id.image_hb_index);
	}

	@Test
	public void openComparesThisMonthWithTheYearAndTheMonthBefore() {
		IndexTHBActivity a = open("admin");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// the screen's month: the calendar month
		assertEquals(month(c), text(a, R.id.title_labelOne));
		assertEquals(month(c), text(a, R.id.tb_chose_year));
		assertEquals(month(c), text(a, R.id.hb_chose_year));
		// Both comparison blocks show the header figure as the chosen month's value.
		assertEquals(text(a, R.id.title_labelTwo), text(a, R.id.tb_chose_year_value));
		assertEquals(text(a, R.id.title_labelTwo), text(a, R.id.hb_chose_year_value));
		assertEquals("万kw.h", text(a, R.id.tb_unit));
		// Month-on-month compares with the month before, and 11 more months back gives the same
		// month a year earlier: 2025-01 goes to 2024-12, then to 2024-01.
		c.add(Calendar.MONTH, -1);
		assertEquals(month(c), text(a, R.id.hb_last_year));
		c.add(Calendar.MONTH, -11);
		assertEquals(month(c), text(a, R.id.tb_last_year));
		assertChanges(a);
	}

	@Test
	public void aPickedMonthWithAFallShowsDownArrowsAndAFutureMonthIsRefused() {
		final IndexTHBActivity a = open("admin");
		pickMonth(a, 2025, 2);
		await("month", () -> "2025-02".equals(text(a, R.id.tb_chose_year)));
		assertEquals("2025-02", text(a, R.id.title_labelOne));
		assertEquals("2024-02", text(a, R.id.tb_last_year));
		assertEquals("2025-01", text(a, R.id.hb_last_year));
		assertChanges(a);
		// The data for 2025-02 is below both comparison months, so both arrows point down.
		assertEquals(-1, arrow(a, R.id.image_tb_index));
		assertEquals(-1, arrow(a, R.id.image_hb_index));

		// A month far in the future is refused with a toast rather than loading.
		pickMonth(a, 2099, 1);
		await("refusal", () -> "所选月份暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void modulesSwitchFigureAndUnitAndNoCoalIsNoChange() {
		IndexTHBActivity a = open("wind");
		assertEquals("白云风电场", text(a, R.id.title_left_txt));
		// The generation figure is kept to check the on-grid module against it.
		double generated = num(text(a, R.id.title_labelTwo));
		assertTrue(arrow(a, R.id.image_tb_index) != 0);
		module(a, R.id.index_module_dialog_sw, "万kw.h");
		assertEquals("上网电量：", text(a, R.id.title_valueOne));
		// on-grid energy: generation less the wind farm's own use (2%)
		assertEquals(generated * 0.98, num(text(a, R.id.title_labelTwo)), 0.02);
		module(a, R.id.index_module_dialog_mh, "万吨");
		assertEquals("煤耗量：", text(a, R.id.title_valueOne));
		// A wind farm has no coal. The figure reads 0.00, and with both compared figures at zero
		// the change is 0.00% and neither arrow is visible.
		assertEquals("0.00", text(a, R.id.title_labelTwo));
		assertEquals("0.00%", text(a, R.id.tb_value));
		assertEquals(0, arrow(a, R.id.image_tb_index));
		assertEquals(0, arrow(a, R.id.image_hb_index));
		assertEquals("万吨", text(a, R.id.hb_last_year_unit));
	}

	@Test
	public void plantTablesListThePlantsAndPickingOneScopesTheHeader() {
		final IndexTHBActivity a = open("admin");
		menu(a, R.id.ssfh_title_dialog_deptName);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ssfh_scroll_container).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_deptName_table_tag_fd).getVisibility());
		// Waiting for row 2 ensures the first three plant rows exist before they are read.
		await("power table", () -> plant(a, 2) != null);
		assertEquals("北辰发电厂", name(plant(a, 1)));
		final double generation = generation(plant(a, 1));
		// Tapping a row names the plant in the title and hides the panel. The header then becomes
		// that plant's summed unit generation.
		tap(plant(a, 1));
		assertEquals("北辰发电厂", text(a, R.id.title_left_txt));
		assertEquals(View.GONE, a.findViewById(R.id.dialog_deptName).getVisibility());
		await("plant header", () -> Math.abs(generation - num(text(a, R.id.title_labelTwo))) < 0.02);

		menu(a, R.id.ssfh_title_dialog_deptName);
		tap(a, R.id.dialog_activity_cg);
		assertEquals("东港电厂", name(plant(a, 0)));
		// The fd tab lists a single plant, so there is no row 1.
		tap(a, R.id.dialog_activity_fd);
		assertEquals("海湾风电场", name(plant(a, 0)));
		assertEquals(null, plant(a, 1));

		// With the coal module chosen, the menu shows the gdlist list instead of the power table.
		module(a, R.id.index_module_dialog_mh, "万吨");
		tap(a, R.id.dialog_activity_gshb);
		tap(a, R.id.dialog_activity_hd);
		menu(a, R.id.ssfh_title_dialog_deptName);
		assertEquals(View.VISIBLE, a.findViewById(R.id.gdlist_container).getVisibility());
		final ListView list = (ListView) a.findViewById(R.id.gdlist);
		await("coal list", () -> list.getAdapter().getCount() == 3);
		// The row's text is captured before the click, because the click replaces the header with
		// that plant's values.
		final String[] row = { cell(list, 0, R.id.item_coal_name), cell(list, 0, R.id.item_coal_target_one),
				cell(list, 0, R.id.item_coal_target_two) };
		list.performItemClick(null, 0, 0);
		assertEquals(row[0], text(a, R.id.title_left_txt));
		// the coal list's two figures are the plant's month and the same month a year before
		await("plant coal", () -> row[1].equals(text(a, R.id.title_labelTwo)) && row[2].equals(text(a, R.id.tb_last_year_value)));
	}

	@Test
	public void groupAndPlantUsersSeeTheirOwnScope() {
		final IndexTHBActivity g = open("group");
		assertEquals("北方集团", text(g, R.id.title_left_txt));
		menu(g, R.id.ssfh_title_dialog_deptName);
		await("power table", () -> plant(g, 0) != null);
		// the group's header is its plants' generation: thermal, wind and solar, all merged
		double sum = generation(plant(g, 0)) + generation(plant(g, 1));
		assertEquals(null, plant(g, 2));
		tap(g, R.id.dialog_activity_fd);
		sum += generation(plant(g, 0));
		tap(g, R.id.dialog_activity_gf);
		sum += generation(plant(g, 0));
		// The tolerance is wider here because four rounded sums are added.
		assertEquals(sum, num(text(g, R.id.title_labelTwo)), 0.05);

		IndexTHBActivity t = open("thermal");
		assertEquals("华源热电厂", text(t, R.id.title_left_txt));
		tap(t, R.id.title_right_ll);
		// A plant user's menu has no plant picker, and the dialog is dismissed so the module
		// helper opens a fresh menu.
		assertEquals(View.GONE, latestDialog().findViewById(R.id.ssfh_title_dialog_deptName).getVisibility());
		latestDialog().dismiss();
		module(t, R.id.index_module_dialog_cm, "万吨");
		assertEquals("存煤量：", text(t, R.id.title_valueOne));
		// Stock is the one coal module expected to be above zero for this thermal plant.
		assertTrue(num(text(t, R.id.title_labelTwo)) > 0);
	}
}
