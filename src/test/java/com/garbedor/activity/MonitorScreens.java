package com.garbedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.R;
import com.garbedor.TestSupport;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the coal, environmental and index tests share: reaching a screen from Home, tapping, reading it. */
final class MonitorScreens {
	private MonitorScreens() {
	}

	/** Signs in, taps the Home tile and starts the screen it opens. */
	static <T extends Activity> T open(String user, int tile, Class<T> type) {
		return TestSupport.start(type, fromHome(user, tile));
	}

	/** Signs in, taps the Home tile and returns the intent it starts. */
	static Intent fromHome(String user, int tile) {
		Activity home = TestSupport.start(HomeActivity.class, TestSupport.signIn(user));
		tap(home.findViewById(tile));
		return shadowOf(home).getNextStartedActivity();
	}

	/** Taps a view. */
	static void tap(View v) {
		v.performClick();
	}

	/** Opens the title menu and taps one of its entries. */
	static void menu(Activity a, int entry) {
		tap(a.findViewById(R.id.title_right_ll));
		tap(ShadowDialog.getLatestDialog().findViewById(entry));
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String url(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.ssfh_web)).getLastLoadedUrl();
	}

	/** A text of a list row as the list draws it. */
	static String cell(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** The number in a text, e.g. of a list cell. */
	static double num(String s) {
		return Double.parseDouble(s.replace("%", ""));
	}

	/** Waits for a condition of a screen, failing when it does not come. */
	static void await(String what, java.util.concurrent.Callable<Boolean> condition) {
		if (!TestSupport.waitFor(condition)) {
			throw new AssertionError("did not come: " + what);
		}
	}
}
