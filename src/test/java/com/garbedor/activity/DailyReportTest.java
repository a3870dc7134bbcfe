/*
 * Robolectric tests of the daily report list (SBJLActivity) and its new-report forms, reached from
 * a plant screen that depends on the signed-in account. The helpers share one pattern: do
 * something, then wait until the list's adapter object changes, which marks a fresh first page.
 * pull() fakes a finger drag with synthetic touch events, pick() drives the date and time dialogs,
 * and save() closes a form and hands its result back to the list. Each test opens its own list, so
 * no list state carries over between tests.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garbedor.R;
import com.garbedor.TestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.garbedor.TestSupport.next;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily reports: the list, its paging, filter and order, the two forms, saving and reading. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
	/**
	 * The rows live in the ListView inside the pull-to-refresh wrapper, so every count and cell
	 * check reads that inner view.
	 */
	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
	}

	/**
	 * Reads the text of one child view in a row through the shared helper, by row index and view
	 * id.
	 */
	private static String cell(Activity a, int row, int id) {
		return TestSupport.cell(list(a), row, id);
	}

	/**
	 * Date `offset` days from today in the same form as the date part of a record time, so
	 * startsWith checks compare whole days.
	 */
	private static String day(int offset) {
		return TestSupport.day(offset, "yyyy-MM-dd");
	}

	/** Signs in and opens the report list from the user's plant screen; waits for its first page. */
	private static SBJLActivity openList(String user) {
		// Only the thermal account goes through ProduceChildrenActivity; every other account goes
		// through ZHJHFDActivity, and from either one the title's left button opens the list.
		Class<? extends Activity> plantScreen = "thermal".equals(user) ? ProduceChildrenActivity.class : ZHJHFDActivity.class;
		Activity plant = TestSupport.open(user, R.id.home_home_ll, plantScreen);
		tap(plant, R.id.title_left_ll);
		final SBJLActivity a = next(plant, SBJLActivity.class);
		// A non-null adapter marks the first page as arrived; counts read before it would find no
		// rows.
		assertTrue(TestSupport.waitFor(() -> list(a).getAdapter() != null));
		return a;
	}

	/** Does something that reloads the list and waits for the new first page. */
	private static void reload(Activity a, Runnable action) {
		// The old adapter is kept so that the wait can tell a new page by identity. This relies on
		// each new first page installing a fresh adapter, and a reload that updated the old
		// adapter in place would time out here.
		final ListAdapter old = list(a).getAdapter();
		action.run();
		assertTrue(TestSupport.waitFor(() -> list(a).getAdapter() != old));
	}

	/** Pulls the list by hand: down (dy > 0) from its top, or up (dy < 0) from its bottom. */
	private static void pull(Activity a, int dy) {
		ListView lv = list(a);
		// Moves the list to the edge the pull starts from: the first row for a pull down, the last
		// row for a pull up.
		lv.setSelection(dy > 0 ? 0 : lv.getCount() - 1);
		// Runs pending layout so that the selection has taken effect before the touches arrive.
		ShadowLooper.idleMainLooper();
		View v = a.findViewById(R.id.pull_refresh_listview);
		long t = SystemClock.uptimeMillis();
		// The finger starts near the top for a pull down and lower for a pull up, then travels dy:
		// 20 to 270 for dy = 250, and 320 to 70 for dy = -250.
		int y = dy > 0 ? 20 : 320;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Ten moves of a tenth of dy each, 10 ms apart, so for dy = -250 the y values go 295, 270,
		// … 70; the up event at t + 120 ends at y + dy.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/**
	 * Depth-first search that returns the view itself or the first match among its descendants, in
	 * child order, and null when there is none. A view that is not a ViewGroup fails the loop test
	 * at once.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Taps a time field and confirms its picker at a day from today and a time. */
	private static void pick(Activity a, int id, int days, int hour, int minute) {
		tap(a, id);
		// The tapped field opens an AlertDialog that holds both pickers, and they are found by
		// type inside its content view.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View v = shadowOf(d).getView();
		// Target day is today plus `days`. Calendar months are zero-based, as updateDate expects,
		// so the month passes through unchanged.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		find(v, DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Hour and minute are set separately on the same TimePicker, for example 23 and 59 for an
		// end time late in the day.
		find(v, TimePicker.class).setHour(hour);
		find(v, TimePicker.class).setMinute(minute);
		// The positive button writes the picked value into the field. Idling the looper runs any
		// posted updates before the test reads the field.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Saves a form and hands its result back to the list, which reloads; then shows the newest first. */
	private static void save(final SBJLActivity a, final Activity form) {
		// The form's right title button saves, and the form finishes only once the save has gone
		// through, so waiting on isFinishing waits for the save.
		tap(form, R.id.title_right_ll);
		assertTrue(TestSupport.waitFor(form::isFinishing));
		// Robolectric does not deliver the result by itself. Passing the intent that started the
		// form lets the shadow find the request code, and the list then reloads as
		// onActivityResult would make it.
		reload(a, () -> shadowOf(a).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null));
		// The list opens oldest first, so one tap on the order control brings the newest record,
		// the one just saved, to row 0.
		reload(a, () -> tap(a, R.id.time_sort));
	}

	@Test
	public void listPagesByPullingUpAndReloadsByPullingDown() {
		SBJLActivity a = openList("wind");
		// The first page always holds 15 rows, oldest first, with times in the form date plus
		// hours and minutes.
		assertEquals(15, list(a).getCount());
		assertTrue(cell(a, 0, R.id.item_sbjl_record_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(cell(a, 0, R.id.item_sbjl_record_time).compareTo(cell(a, 14, R.id.item_sbjl_record_time)) < 0);
		// parseFloat throws if the generation cell is not a number, which fails the test.
		Float.parseFloat(cell(a, 0, R.id.item_sbjl_fdl));
		// A pull up from the bottom fetches the next page and appends it to the rows already
		// shown.
		pull(a, -250);
		assertTrue(TestSupport.waitFor(() -> list(a).getCount() > 15));
		// Order runs on across the page boundary: the last row of page one is older than the first
		// row of page two.
		assertTrue(cell(a, 14, R.id.item_sbjl_record_time).compareTo(cell(a, 15, R.id.item_sbjl_record_time)) < 0);
		int all = list(a).getCount();
		// Once there are no more pages, a pull up only shows a toast and adds no rows.
		pull(a, -250);
		assertEquals("已经到底了，下拉刷新试试！", ShadowToast.getTextOfLatestToast());
		assertEquals(all, list(a).getCount());
		// A pull down reloads from the first page and drops the pages loaded before.
		reload(a, () -> pull(a, 250));
		assertEquals(15, list(a).getCount());
	}

	@Test
	public void failedLoadsEndTheirPullAndAddNothing() throws Exception {
		final SBJLActivity a = openList("wind");
		final PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_listview);
		// While the answer is replaced by an empty body, every list load fails. The try block
		// restores the normal answer on exit.
		try (AutoCloseable fails = TestSupport.answer("/api/dailyrecordlist", t -> "")) {
			pull(a, -250);
			// Waits for the wrapper's private refreshing flag to clear, which shows that the
			// failed load still ended the pull.
			assertTrue(TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(view, "refreshing")));
			assertEquals(15, list(a).getCount());
		}
		// the page that did not come comes on the next pull
		pull(a, -250);
		assertTrue(TestSupport.waitFor(() -> list(a).getCount() > 15));
		// A set of record times holds one entry per distinct time, so equal sizes show that the
		// retried page was added only once.
		java.util.Set<String> times = new java.util.HashSet<String>();
		for (int i = 0; i < list(a).getCount(); i++) {
			times.add(cell(a, i, R.id.item_sbjl_record_time));
		}
		assertEquals(list(a).getCount(), times.size());
		// A failed reload by pulling down shows the network toast instead of a list error.
		try (AutoCloseable fails = TestSupport.answer("/api/dailyrecordlist", t -> "")) {
			pull(a, 250);
			assertTrue(TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(view, "refreshing")));
			assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aRecordWithoutItsTimeLeavesTheOthersListed() throws Exception {
		SBJLActivity a;
		// replaceFirst blanks RECORDTIME in the first record only, and every other record keeps
		// its time.
		try (AutoCloseable noTime = TestSupport.answer("/api/dailyrecordlist",
				t -> t.replaceFirst("\"RECORDTIME\":\"[^\"]*\"", "\"RECORDTIME\":\"\""))) {
			a = openList("wind");
		}
		// Only the record without a time is dropped: 14 of the 15 rows remain.
		assertEquals(14, list(a).getCount());
	}

	@Test
	public void timeFilterRefusesHalfOrBackwardRangesAndKeepsTheRange() {
		SBJLActivity a = openList("wind");
		tap(a, R.id.time_filter);
		assertEquals(View.VISIBLE, a.findViewById(R.id.choose_time_ll).getVisibility());
		// With only the start set, confirming is refused with a toast.
		pick(a, R.id.begin_time_click, -10, 0, 0);
		tap(a, R.id.ok_tv);
		assertEquals("时间选择不正确，请重新选择！", ShadowToast.getTextOfLatestToast());
		// An end eleven days back lies before a start ten days back, so confirming is refused
		// again and the panel stays open.
		pick(a, R.id.end_time_click, -11, 0, 0);
		tap(a, R.id.ok_tv);
		assertEquals("开始时间必须小于结束时间！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.choose_time_ll).getVisibility());
		// The end field shows the picked day and time, here three days back at 23:59.
		pick(a, R.id.end_time_click, -3, 23, 59);
		assertEquals(day(-3) + " 23:59", text(a, R.id.end_time));
		// An accepted range closes the panel and reloads the list with the range applied.
		reload(a, () -> tap(a, R.id.ok_tv));
		assertEquals(View.GONE, a.findViewById(R.id.choose_time_ll).getVisibility());
		// one report filed each morning from 10 days ago to 3 days ago
		assertEquals(8, list(a).getCount());
		assertTrue(cell(a, 0, R.id.item_sbjl_record_time).startsWith(day(-10)));
		assertTrue(cell(a, 7, R.id.item_sbjl_record_time).startsWith(day(-3)));
		// the range stays for paging and order until it is cleared
		reload(a, () -> tap(a, R.id.time_sort));
		assertEquals(8, list(a).getCount());
		// Opening the filter again and confirming brings back the unfiltered first page of 15.
		tap(a, R.id.time_filter);
		reload(a, () -> tap(a, R.id.ok_tv));
		assertEquals(15, list(a).getCount());
	}

	@Test
	public void sortOrderTogglesBetweenOldestAndNewestFirst() {
		SBJLActivity a = openList("wind");
		// Row 0 of a fresh list is the oldest record, kept here to check that the second tap
		// restores it.
		String oldest = cell(a, 0, R.id.item_sbjl_record_time);
		// After one tap the list is newest first, so each row is later than the one below it.
		reload(a, () -> tap(a, R.id.time_sort));
		assertTrue(cell(a, 0, R.id.item_sbjl_record_time).compareTo(cell(a, 1, R.id.item_sbjl_record_time)) > 0);
		// Even the last row of the newest-first page is later than the oldest record.
		assertTrue(cell(a, 14, R.id.item_sbjl_record_time).compareTo(oldest) > 0);
		reload(a, () -> tap(a, R.id.time_sort));
		assertEquals(oldest, cell(a, 0, R.id.item_sbjl_record_time));
	}

	@Test
	public void newWindReportIsSavedWithItsDateAndListed() {
		SBJLActivity a = openList("wind");
		// The title's right button opens the new-report form for the account's plant type, which
		// is the wind form here.
		tap(a, R.id.title_right_ll);
		Activity form = next(a, SBJLFDActivity.class);
		assertEquals("白云风电场日报填报", text(form, R.id.title_middle_title));
		// The wind form shows the feng_1 block and hides guang_1.
		assertEquals(View.VISIBLE, form.findViewById(R.id.feng_1).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.guang_1).getVisibility());
		// A new wind report is dated yesterday by default.
		assertEquals(day(-1), text(form, R.id.time));
		// Fields and values are paired by index, so both arrays must keep the same order and
		// length.
		int[] fields = { R.id.type1, R.id.type2, R.id.type3, R.id.type4, R.id.type5, R.id.type6, R.id.type9, R.id.type10 };
		String[] values = { "123.45", "120.5", "0.4", "19.7", "1.5", "5.6", "3.4", "测试汇报" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		}
		save(a, form);
		// The record time is when it was saved, today, while the form's date stays yesterday.
		assertTrue(cell(a, 0, R.id.item_sbjl_record_time).startsWith(day(0)));
		assertEquals("123.45", cell(a, 0, R.id.item_sbjl_fdl));
		assertEquals("120.5", cell(a, 0, R.id.item_sbjl_swdl));
		// A click at position 0, with a null view, opens the newest record in the same form type.
		list(a).performItemClick(null, 0, 0);
		Activity saved = next(a, SBJLFDActivity.class);
		assertEquals(day(-1), text(saved, R.id.time));
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], text(saved, fields[i]));
		}
	}

	@Test
	public void newThermalReportKeepsEachUnitsValues() {
		SBJLActivity a = openList("thermal");
		tap(a, R.id.title_right_ll);
		// A new thermal report is dated today, unlike the wind form's yesterday.
		Activity form = next(a, SBJLHDActivity.class);
		assertEquals(day(0), text(form, R.id.time));
		// jz_ll holds one tab per unit; this plant has two.
		ViewGroup tabs = (ViewGroup) form.findViewById(R.id.jz_ll);
		assertEquals(2, tabs.getChildCount());
		assertEquals("#2机组", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Tapping the state and cause fields fills them with the values checked here.
		tap(form, R.id.jz_state_click);
		assertEquals("运行", text(form, R.id.jzState));
		tap(form, R.id.jz_cause_click);
		assertEquals("无", text(form, R.id.jzCouse));
		((TextView) form.findViewById(R.id.jzFdl)).setText("150.5");
		// Each unit tab keeps its own generation value: unit 1's 150.5 is stored, unit 2 starts
		// empty and gets 140, and going back to unit 1 shows 150.5 again.
		tabs.getChildAt(1).performClick();
		assertEquals("", text(form, R.id.jzFdl));
		((TextView) form.findViewById(R.id.jzFdl)).setText("140");
		((ViewGroup) form.findViewById(R.id.jz_ll)).getChildAt(0).performClick();
		assertEquals("150.5", text(form, R.id.jzFdl));
		((TextView) form.findViewById(R.id.qcsj_1)).setText("270");
		((TextView) form.findViewById(R.id.mlsj_3)).setText("880");
		save(a, form);
		// The list's generation is the sum over the units, 150.5 + 140 = 290.5, and its second
		// column shows qcsj_1's 270.
		assertEquals("290.5", cell(a, 0, R.id.item_sbjl_fdl));
		assertEquals("270", cell(a, 0, R.id.item_sbjl_swdl));
		list(a).performItemClick(null, 0, 0);
		Activity saved = next(a, SBJLHDActivity.class);
		assertEquals(day(0), text(saved, R.id.time));
		assertEquals("880", text(saved, R.id.mlsj_3));
		assertEquals("运行", text(saved, R.id.jzState));
		((ViewGroup) saved.findViewById(R.id.jz_ll)).getChildAt(1).performClick();
		// The reopened record still holds unit 2's 140 behind its tab.
		assertEquals("140", text(saved, R.id.jzFdl));
	}

	@Test
	public void rowOpensItsRecordReadOnlyInTheFormOfThePlantType() throws Exception {
		SBJLActivity a = openList("wind");
		list(a).performItemClick(null, 0, 0);
		Activity form = next(a, SBJLFDActivity.class);
		// A saved record opens read-only: the save control is hidden and the fields are disabled.
		assertEquals(View.GONE, form.findViewById(R.id.title_right_tv).getVisibility());
		assertFalse(form.findViewById(R.id.type1).isEnabled());
		assertEquals(cell(a, 0, R.id.item_sbjl_fdl), text(form, R.id.type1));
		assertEquals(cell(a, 0, R.id.item_sbjl_swdl), text(form, R.id.type2));
		// a day's report is filed the next morning
		Calendar c = Calendar.getInstance();
		// SimpleDateFormat parses only the leading date of the record time and ignores the time
		// that follows. One day is then taken off: a record at 2025-03-05 09:00 should show
		// 2025-03-04.
		c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(cell(a, 0, R.id.item_sbjl_record_time)));
		c.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime()), text(form, R.id.time));
		// bankuai_ll closes the form; the same control closes the list at the end of the test.
		tap(form, R.id.bankuai_ll);
		assertTrue(form.isFinishing());

		a = openList("thermal");
		list(a).performItemClick(null, 0, 0);
		form = next(a, SBJLHDActivity.class);
		assertFalse(form.findViewById(R.id.qcsj_1).isEnabled());
		assertEquals(cell(a, 0, R.id.item_sbjl_swdl), text(form, R.id.qcsj_1));
		// the list shows the sum of the units' generation
		ViewGroup tabs = (ViewGroup) form.findViewById(R.id.jz_ll);
		// The units' values are summed as floats and compared with the list cell through Float's
		// string form, for example 150.5 + 140 gives "290.5".
		float sum = Float.parseFloat(text(form, R.id.jzFdl));
		tabs.getChildAt(1).performClick();
		sum += Float.parseFloat(text(form, R.id.jzFdl));
		assertEquals(cell(a, 0, R.id.item_sbjl_fdl), sum + "");
		tap(a, R.id.bankuai_ll);
		assertTrue(a.isFinishing());
	}
}
