/*
 * Robolectric tests of the welcome pager and the login form. enterFromLastPage starts the pager,
 * checks that no page shown at first has an enter button, jumps to the last page and clicks the
 * button that appears. The tests then read which activity was started and whether the pager
 * finishes. tapSignIn readies the server through TestSupport.server, builds LoginActivity, fills
 * both fields and taps the button. The request completes later, so callers wait on toasts or the
 * looper.
 */
package com.garbedor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome pages and the sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** Turns to the last welcome page and taps its button (the earlier pages have none). */
	private static LinkPageActivity enterFromLastPage(Intent intent) {
		LinkPageActivity link = TestSupport.start(LinkPageActivity.class, intent);
		ViewPager pager = (ViewPager) link.findViewById(R.id.link_page_pager);
		// ViewPager keeps only the current page and its neighbours as children, so this checks the
		// pages present at the start.
		assertNull(visibleButton(pager));
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// Runs the main-thread work queued by the page change, so the last page's button is
		// attached and shown when looked for.
		ShadowLooper.idleMainLooper();
		visibleButton(pager).performClick();
		return link;
	}

	private static Button visibleButton(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every page's layout must hold link_page_enter, since the result is used without a
			// null check.
			Button b = (Button) pager.getChildAt(i).findViewById(R.id.link_page_enter);
			// isShown is true only when the button and all its parents are visible, so the hidden
			// buttons of other pages are skipped.
			if (b.isShown()) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void welcomeGoesOnToLogin() {
		LinkPageActivity link = enterFromLastPage(new Intent(RuntimeEnvironment.getApplication(), LinkPageActivity.class));
		// Exactly three welcome pages are expected.
		assertEquals(3, ((ViewPager) link.findViewById(R.id.link_page_pager)).getAdapter().getCount());
		// getNextStartedActivity hands out and removes the oldest started intent.
		assertEquals(LoginActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
		assertTrue(link.isFinishing());
	}

	@Test
	public void welcomeViewedFromAboutOnlyCloses() {
		LinkPageActivity link = enterFromLastPage(
				new Intent(RuntimeEnvironment.getApplication(), LinkPageActivity.class).putExtra("mark", "1"));
		// With the "mark" extra set, the pager starts nothing and only finishes.
		assertNull(shadowOf(link).getNextStartedActivity());
		assertTrue(link.isFinishing());
	}

	private static Activity tapSignIn(String userName, String userPass) {
		// Prepares the server and clears the xUtils quick-click filter before the screen is built.
		TestSupport.server();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(userName);
		((EditText) login.findViewById(R.id.login_password)).setText(userPass);
		TestSupport.tap(login.findViewById(R.id.login_button));
		return login;
	}

	@Test
	public void wrongPasswordIsRefusedWithTheAnswersMessage() {
		final Activity login = tapSignIn("admin", "654321");
		// Waits up to about 30 seconds for any toast, because the answer arrives asynchronously.
		assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		}));
		// The message shown is the one the server's answer carries.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldIsRefusedWithoutRequest() {
		// The whitespace-only name shows that a blank user name also counts as empty.
		String[][] cases = { { "", "123456" }, { "admin", "" }, { "  ", "123456" } };
		for (String[] c : cases) {
			// Reset so that a toast or dialog left by the previous case cannot satisfy this one.
			ShadowToast.reset();
			ShadowDialog.reset();
			Activity login = tapSignIn(c[0], c[1]);
			assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
			// every request is preceded by the "正在登录..." progress dialog
			assertNull(ShadowDialog.getLatestDialog());
			// Runs any queued main-thread work, so a late start of another screen would still be
			// caught.
			ShadowLooper.idleMainLooper();
			assertNull(shadowOf(login).getNextStartedActivity());
		}
	}
}
