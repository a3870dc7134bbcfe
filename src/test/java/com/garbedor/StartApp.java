/*
 * A single Robolectric run that walks the app from its launcher activity through the welcome pages
 * and sign-in to the home screen, recording each screen. start drives the flow, and open builds
 * each activity from the intent the previous screen started. show idles the looper, prints the
 * texts that texts collects from the view tree, and saves a PNG of the decor view. shots is the
 * only state, numbering the screenshots in the order show is called.
 */
package com.garbedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"), not part of the test run: starts the stand-in, launches the launcher
 * activity, goes through the welcome pages and the sign-in as -Duser/-Dpass (default admin/123456), and for
 * each screen prints its title and visible texts and writes target/start-N-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/**
	 * Incremented before use, so the first file is numbered 1.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		TestSupport.server();
		// The package manager resolves the manifest's launcher activity, so the run starts where a
		// user's launch would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garbedor");
		Activity link = open(launch);
		ViewPager pager = (ViewPager) link.findViewById(R.id.link_page_pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// false skips the scroll animation, so each page is current before it is shown.
			pager.setCurrentItem(i, false);
			show(link, "welcome" + (i + 1));
		}
		View enter = null;
		// Keeps the last child whose enter button is shown; the run needs one to be shown after
		// the last page was made current.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.link_page_enter).isShown()) {
				enter = pager.getChildAt(i).findViewById(R.id.link_page_enter);
			}
		}
		enter.performClick();

		// Opens the login screen that the enter button started.
		final Activity login = open(shadowOf(link).getNextStartedActivity());
		((EditText) login.findViewById(R.id.login_username)).setText(System.getProperty("user", "admin"));
		((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("pass", "123456"));
		show(login, "login");
		TestSupport.tap(login.findViewById(R.id.login_button));
		// Stops waiting at whichever comes first, a finished login or a refusal toast; the result
		// is ignored because the check below decides.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
		// On refusal the toast and a screenshot are recorded before the assertion fails, so the
		// reason is visible in the output.
		if (!login.isFinishing()) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			show(login, "login-refused");
		}
		assertTrue("not signed in", login.isFinishing());
		show(open(shadowOf(login).getNextStartedActivity()), "home");
	}

	private static Activity open(Intent intent) throws Exception {
		// Class.forName fails if the class is absent, and asSubclass throws ClassCastException if
		// it is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void show(Activity a, String name) throws Exception {
		// Runs pending main-thread work so the texts and the drawing reflect the loaded screen.
		ShadowLooper.idleMainLooper();
		View root = a.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		System.out.println("== " + a.getClass().getSimpleName() + " 「" + a.getTitle() + "」 (" + name + ")" + texts);
		// The decor view must already be laid out, because a zero width or height cannot be made
		// into a bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory and the target directory must exist,
		// otherwise FileOutputStream throws.
		File file = new File("target/start-" + (++shots) + "-" + name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file);
	}

	/** The texts of the shown views, as drawn (password dots, hints of empty fields), and the WebViews' pages. */
	private static void texts(View v, StringBuilder out) {
		// A hidden view hides its whole subtree, so it is not descended into.
		if (!v.isShown()) {
			return;
		}
		// getGlobalVisibleRect is false for a view clipped out entirely, such as a ViewPager page
		// off screen; Buttons and EditTexts are TextViews and are handled here.
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			TextView t = (TextView) v;
			// The transformation gives what is drawn, for example dots for a password field.
			CharSequence s = t.getTransformationMethod() == null ? t.getText()
					: t.getTransformationMethod().getTransformation(t.getText(), t);
			if (s.length() == 0 && t.getHint() != null) {
				s = "(" + t.getHint() + ")";
			}
			if (s.length() > 0) {
				out.append("\n   ").append(s);
			}
		} else if (v instanceof WebView) {
			// This branch comes before the ViewGroup one because a WebView is also a ViewGroup, so
			// its internal children are not walked.
			out.append("\n   [page ").append(shadowOf((WebView) v).getLastLoadedUrl()).append("]");
		} else if (v instanceof ViewGroup) {
			// Only containers that are neither TextView nor WebView are walked, in child order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
