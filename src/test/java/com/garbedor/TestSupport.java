/*
 * Static helpers the tests share for driving the app against StandInServer under Robolectric.
 * server readies the backend and the xUtils click filter and is called before any screen that
 * makes requests. waitFor turns asynchronous HTTP callbacks into a bounded loop of looper idling
 * and real sleeps. signIn, home, open and next chain into one another: each pops the intent the
 * previous screen started and builds the named activity from it. answer temporarily swaps one
 * endpoint's handler, and field reads private state by reflection.
 */
package com.garbedor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.activity.HomeActivity;
import com.garbedor.standin.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in backend, waiting for loopj callbacks, signing in as the app does. */
public final class TestSupport {
	/** The stand-in's address, as the app's settings give it. */
	public static final String BASE = "http://127.0.0.1:" + StandInServer.port();

	/**
	 * No instances are made; everything is static.
	 */
	private TestSupport() {
	}

	public static StandInServer server() {
		// xUtils drops an @Event click that comes within 300 ms (real time) of the one before, a person's
		// double tap; tests click faster than any person, so that filter is off for them.
		try {
			((Set<?>) ReflectionHelpers.getStaticField(Class.forName("org.xutils.view.EventListenerManager"),
					"AVOID_QUICK_EVENT_SET")).clear();
		} catch (ClassNotFoundException e) {
			// The xUtils class is expected on the test classpath, so its absence becomes an
			// unchecked failure.
			throw new RuntimeException(e);
		}
		// Every call goes through StandInServer.start; callers use the returned instance to change
		// its endpoints.
		return StandInServer.start();
	}

	/** Idles the main looper until the condition holds, for at most about 30 s; returns whether it held. */
	public static boolean waitFor(Callable<Boolean> condition) {
		try {
			// 600 rounds of 50 ms give the 30 s bound. Sleeping in real time lets the HTTP work on
			// other threads finish, and idling first in each round runs the callbacks they posted.
			for (int i = 0; i < 600; i++) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return true;
				}
				Thread.sleep(50);
			}
			// One more idle and check after the last sleep, so a callback arriving in the final
			// interval still counts.
			ShadowLooper.idleMainLooper();
			return condition.call();
		} catch (Exception e) {
			// Checked exceptions from the condition or an interrupted sleep become unchecked, so
			// callers need not declare them.
			throw new RuntimeException(e);
		}
	}

	/** Clicks a view as a user's tap. */
	public static boolean tap(View view) {
		// performClick returns true only when a click listener ran.
		return view.performClick();
	}

	/** Taps a view of a screen. */
	public static boolean tap(Activity a, int id) {
		return tap(a.findViewById(id));
	}

	/** Signs in through LoginActivity and returns the intent it starts (HomeActivity's), or null. */
	public static Intent signIn(String userName, String userPass) {
		server();
		// setup takes the screen through create, start and resume before the fields are filled.
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(userName);
		((EditText) login.findViewById(R.id.login_password)).setText(userPass);
		tap(login.findViewById(R.id.login_button));
		// The result of waiting is not checked; if login never finishes, whatever intent was
		// started, or null, is returned.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return shadowOf(login).getNextStartedActivity();
	}

	/** Signs in as one of the stand-in's users (password 123456). */
	public static Intent signIn(String userName) {
		return signIn(userName, "123456");
	}

	/** Starts an activity with an intent as the app would, through its whole create/start/resume. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Signs in and starts Home with the intent the sign-in starts. */
	public static HomeActivity home(String userName) {
		Intent intent = signIn(userName);
		// Fails early when sign-in started some other screen.
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return start(HomeActivity.class, intent);
	}

	/** Signs in, taps a tile or tab of Home and starts the screen it opens, checking its class. */
	public static <T extends Activity> T open(String userName, int tile, Class<T> type) {
		HomeActivity home = home(userName);
		// tile is a view id on Home; the tap must start an activity, which next pops.
		tap(home, tile);
		return next(home, type);
	}

	/** Starts the activity that a screen started, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Pops the oldest started intent, so when several were started the first one is checked.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** The text of a TextView of a screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a TextView of a screen to show a text, failing when it does not. */
	public static void waitText(final Activity a, final int id, final String expected) {
		// The assertion after waiting puts the actual text in the failure message when the wait
		// runs out.
		waitFor(() -> expected.equals(text(a, id)));
		assertEquals(expected, text(a, id));
	}

	/** A text of a list row as the list draws it. */
	public static String cell(ListView list, int row, int id) {
		// With a null convertView the adapter builds a fresh row, so any row can be read whether
		// or not it is on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** The stand-in's answer to a request the test writes out itself (path and query). */
	public static JSONObject ask(String pathAndQuery) throws Exception {
		InputStream in = new URL(BASE + pathAndQuery).openStream();
		// The \A delimiter makes the whole body one token; an empty body makes next throw
		// NoSuchElementException.
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	/**
	 * Until closed, the stand-in answers a path with the text of its own answer changed, as a server
	 * whose data hold such entries (or, changed to "", a failed request) would.
	 */
	@SuppressWarnings("unchecked")
	public static AutoCloseable answer(final String path, final UnaryOperator<String> change) throws Exception {
		final StandInServer s = server();
		// The server's private endpoints map is read by reflection to keep the handler now serving
		// path, so path must already be registered there.
		final StandInServer.Endpoint own = ((Map<String, StandInServer.Endpoint>) field(s, "endpoints")).get(path);
		s.on(path, r -> {
			// The original handler still computes the answer; only its text is changed.
			String text = change.apply(own.handle(r).toString());
			// Text that starts with "{" is parsed back into JSON; anything else, such as "", is
			// answered as plain text.
			return text.startsWith("{") ? new JSONObject(text) : text;
		});
		// Closing puts the kept handler back, so a try-with-resources block restores the endpoint
		// even when an assertion fails.
		return () -> s.on(path, own);
	}

	/** Today plus offset days, in a date pattern. */
	public static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		// Uses the default locale, unlike the app's formats, which use Locale.CHINA.
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** A private field of an object, which the screen keeps to itself. */
	public static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared in the object's own class, not inherited
		// ones, and throws NoSuchFieldException otherwise.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
