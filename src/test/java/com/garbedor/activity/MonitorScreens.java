/*
 * Static helpers shared by the monitor screen tests, for reaching and reading those screens.
 * fromHome signs in and returns the intent a Home tile starts, and menu opens the title dialog.
 * rows, plants, row, figure, units and unit walk fixed positions in the view tree of the plant
 * table and the unit button row. The table helpers assume that the scroll content's second child
 * holds the plants, that each plant row sits at an even index, and that its tag is the plant name.
 * pickDate and the dialog helpers act on whatever dialog was shown last, so they must follow the
 * tap that opened it.
 */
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

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the monitor screens (load, generation, coal, environmental, index) share: the title menu,
 * the page, the plant table and unit buttons, pickers.
 */
final class MonitorScreens {
	private MonitorScreens() {
	}

	/** Signs in, taps the Home tile and returns the intent it starts. */
	static Intent fromHome(String user, int tile) {
		Activity home = TestSupport.home(user);
		TestSupport.tap(home, tile);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Opens the title menu and returns it. */
	static Dialog menu(Activity a) {
		TestSupport.tap(a, R.id.title_right_ll);
		// Returns whatever dialog was shown last, which is the menu only if the tap showed one.
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the title menu and taps one of its entries. */
	static void menu(Activity a, int entry) {
		// The entry is looked up in the dialog's own view tree, since the menu entries are not
		// part of the activity's layout.
		TestSupport.tap(menu(a).findViewById(entry));
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String url(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.ssfh_web)).getLastLoadedUrl();
	}

	/** The number in a text, e.g. of a list cell. */
	static double num(String s) {
		// Only the percent sign is stripped, so "12.50%" gives 12.5; any other non-numeric
		// character, such as a grouping comma, makes parseDouble throw.
		return Double.parseDouble(s.replace("%", ""));
	}

	/** Waits for a condition of a screen, failing when it does not come. */
	static void await(String what, java.util.concurrent.Callable<Boolean> condition) {
		// Turns a false result from waitFor into an AssertionError that names the awaited
		// condition.
		if (!TestSupport.waitFor(condition)) {
			throw new AssertionError("did not come: " + what);
		}
	}

	/** The plant rows of the table. */
	static List<View> rows(Activity a) {
		List<View> out = new ArrayList<View>();
		ViewGroup content = (ViewGroup) a.findViewById(R.id.ssfh_scroll_content);
		// With one child or none the table has no plant section yet, and the list is empty.
		if (content.getChildCount() > 1) {
			ViewGroup plants = (ViewGroup) content.getChildAt(1);
			// Only even children are plant rows; the odd children between them are skipped.
			for (int i = 0; i < plants.getChildCount(); i += 2) {
				out.add(plants.getChildAt(i));
			}
		}
		return out;
	}

	/** Waits for the table to show these plants, in this order. */
	static void waitPlants(final Activity a, String... names) {
		final List<String> expected = Arrays.asList(names);
		// waitFor's result is ignored here, so a table that never matches fails in the
		// assertEquals below with both lists shown.
		TestSupport.waitFor(() -> expected.equals(plants(a)));
		assertEquals(expected, plants(a));
	}

	static List<String> plants(Activity a) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(a)) {
			// The plant name is read from the tag; a row without a tag throws a
			// NullPointerException here.
			out.add(row.getTag().toString());
		}
		return out;
	}

	static View row(Activity a, String plant) {
		for (View row : rows(a)) {
			// The name is compared with the tag object, so only a String tag equal to the name
			// matches.
			if (plant.equals(row.getTag())) {
				return row;
			}
		}
		throw new AssertionError("no row " + plant);
	}

	/** The text of a unit's figure (0 targetOne, 1 targetTwo) in a plant row. */
	static String figure(View row, int unit, int column) {
		// A row's third child holds one group per unit, and column picks the text inside that
		// group; e.g. unit 1, column 0 is the first text of the second unit.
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
		// If no button has that name, indexOf gives -1 and getChildAt returns null.
		return ll.getChildAt(units(a).indexOf(name));
	}

	/** Picks a date in the date picker the last tap opened. */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// month is 1-based here and turned into the picker's 0-based month, so pickDate(y, 1, d)
		// selects January.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the date callback, and any reload it posts, finish before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}
}
