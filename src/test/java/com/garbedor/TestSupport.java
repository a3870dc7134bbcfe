package com.garbedor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garbedor.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in backend, waiting for loopj callbacks, signing in as the app does. */
public final class TestSupport {
	private TestSupport() {
	}

	public static StandInServer server() {
		// xUtils drops an @Event click that comes within 300 ms (real time) of the one before, a person's
		// double tap; tests click faster than any person, so that filter is off for them.
		try {
			((Set<?>) ReflectionHelpers.getStaticField(Class.forName("org.xutils.view.EventListenerManager"),
					"AVOID_QUICK_EVENT_SET")).clear();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return StandInServer.start();
	}

	/** Idles the main looper until the condition holds, for at most about 30 s; returns whether it held. */
	public static boolean waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 600; i++) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return true;
				}
				Thread.sleep(50);
			}
			ShadowLooper.idleMainLooper();
			return condition.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks a view as a user's tap. */
	public static boolean tap(View view) {
		return view.performClick();
	}

	/** Signs in through LoginActivity and returns the intent it starts (HomeActivity's), or null. */
	public static Intent signIn(String userName, String userPass) {
		server();
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(userName);
		((EditText) login.findViewById(R.id.login_password)).setText(userPass);
		tap(login.findViewById(R.id.login_button));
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
}
