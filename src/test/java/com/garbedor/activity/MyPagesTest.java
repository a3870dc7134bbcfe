/*
 * Exercises the My screen and the pages behind it: profile, refresh, cache clearing, logout, tab
 * navigation, password change, the About page's version check and feedback form, and the debug
 * page list. Each test signs in, taps Home's 我的 tile through my, and then follows intents with
 * next or reads them off the shadow activity. Confirmation dialogs are answered with confirm,
 * which presses the latest alert dialog's positive button and drains the main looper. The password
 * test changes the company account on the server TestSupport provides and restores it in finally,
 * so later sign-ins with the usual password keep working.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.garbedor.LinkPageActivity;
import com.garbedor.LoginActivity;
import com.garbedor.R;
import com.garbedor.TestSupport;
import com.garbedor.model.EbUser;
import com.garbedor.util.StringUtil;
import com.garbedor.util.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import static com.garbedor.TestSupport.home;
import static com.garbedor.TestSupport.next;
import static com.garbedor.TestSupport.tap;
import static com.garbedor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My pages, reached from Home's "我的" tab after signing in. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
	/** Presses the latest dialog's positive button. */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work the click posts, such as deleting the cache or
		// starting login, finish before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	private static MyActivity my(HomeActivity home) {
		tap(home, R.id.home_wode_ll);
		return next(home, MyActivity.class);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// With no dialog yet this gives an empty string, so a waitFor poll keeps waiting instead
		// of failing on null.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void myShowsTheUserAndTheLogo() {
		final MyActivity my = my(home("thermal"));
		assertEquals("赵刚", text(my, R.id.manager));
		assertEquals("运行部", text(my, R.id.programer));
		assertEquals("华源热电厂", text(my, R.id.garbedor));
		// The logo is loaded asynchronously, so the test polls until the ImageView has a drawable.
		assertTrue(TestSupport.waitFor(() -> ((ImageView) my.findViewById(R.id.my_logo)).getDrawable() != null));
	}

	@Test
	public void refreshRestartsHomeAndClosesTheOthers() {
		HomeActivity home = home("admin");
		MyActivity my = my(home);
		tap(my, R.id.flash);
		// Both old screens must be finishing, so after refresh only the new Home is left.
		next(my, HomeActivity.class);
		assertTrue(home.isFinishing());
		assertTrue(my.isFinishing());
	}

	@Test
	public void clearCacheAsksThenClears() throws Exception {
		MyActivity my = my(home("admin"));
		File cached = new File(my.getCacheDir(), "page.html");
		// Creates an empty file in the cache directory so that clearing has something to remove.
		new FileOutputStream(cached).close();
		tap(my, R.id.clear_cache);
		// The tap only asks; the file must survive until the dialog is confirmed.
		assertTrue(cached.exists());
		confirm();
		assertFalse(cached.exists());
	}

	@Test
	public void logoutAsksStoresABlankUserAndOpensLogin() {
		MyActivity my = my(home("admin"));
		tap(my, R.id.exit);
		// Nothing starts before the dialog is confirmed.
		assertNull(shadowOf(my).getNextStartedActivity());
		confirm();
		Intent login = shadowOf(my).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("mark"));
		// getUserName is called on the result without a null check, so the stored currentDoctor
		// must be an EbUser with no user name rather than missing.
		assertNull(((EbUser) SystemHelper.getObject(my, "currentDoctor", null)).getUserName());
		assertTrue(my.isFinishing());
	}

	@Test
	public void bottomTabsOpenHomeProductionByRoleAndMessages() {
		MyActivity my = my(home("thermal"));
		// The production tab opens by role as from the message screen: thermal to
		// ProduceChildrenActivity, wind straight to plant 105 with mark fd, group to
		// ProduceActivity.
		tap(my, R.id.bankuai_ll);
		next(my, ProduceChildrenActivity.class);
		assertTrue(my.isFinishing());
		my = my(home("wind"));
		tap(my, R.id.bankuai_ll);
		Intent fd = shadowOf(my).getNextStartedActivity();
		assertEquals(ZHJHFDActivity.class.getName(), fd.getComponent().getClassName());
		assertEquals("105|白云风电场|0|fd", fd.getStringExtra("plantInfoId") + "|" + fd.getStringExtra("plantInfoName") + "|"
				+ fd.getStringExtra("plantType") + "|" + fd.getStringExtra("mark"));
		my = my(home("group"));
		tap(my, R.id.bankuai_ll);
		next(my, ProduceActivity.class);
		my = my(home("group"));
		// The message tab opens MessageActivity and finishes My; the Home tab only finishes it.
		tap(my, R.id.shiguangzhou_ll);
		next(my, MessageActivity.class);
		assertTrue(my.isFinishing());
		my = my(home("group"));
		tap(my, R.id.home_ll);
		assertTrue(my.isFinishing());
	}

	/** Signs in as company and changes its password through the screen; returns the screen after the reply. */
	private static MyUpdatePasswordActivity changePassword(String pass, String oldPass, String newPass, final String toast) {
		// Signs in with the given password instead of using home, so a sign-in after a change can
		// use the new password.
		MyActivity my = my(TestSupport.start(HomeActivity.class, TestSupport.signIn("company", pass)));
		tap(my, R.id.update_password);
		MyUpdatePasswordActivity page = next(my, MyUpdatePasswordActivity.class);
		type(page, R.id.old_password, oldPass);
		type(page, R.id.new_passWord, newPass);
		tap(page, R.id.btn_update);
		// The reply arrives asynchronously; the expected toast text is what tells success from
		// refusal.
		assertTrue(TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
		return page;
	}

	@Test
	public void passwordChangeChecksTheOldOneAndTheNextSignInNeedsTheNewOne() {
		// A wrong old password leaves the page open and does not change the account, as the next
		// call's sign-in with 123456 shows.
		assertFalse(changePassword("123456", "654321", "abcdef", "旧密码错误").isFinishing());
		MyUpdatePasswordActivity page = changePassword("123456", "123456", "abcdef", "密码修改成功");
		try {
			assertTrue(page.isFinishing());
			// After success the stored user carries the new password.
			assertEquals("abcdef", ((EbUser) SystemHelper.getObject(page, "currentDoctor", null)).getUserPass());
			Activity login = TestSupport.start(LoginActivity.class, null);
			type(login, R.id.login_username, "company");
			type(login, R.id.login_password, "123456");
			tap(login, R.id.login_button);
			// The login screen refuses the old password, so the change reached the server and not
			// only local storage.
			assertTrue(TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
			assertNotNull(TestSupport.signIn("company", "abcdef"));
		} finally {
			// Restores 123456 even when an assertion failed, since other tests sign in as company
			// with it.
			changePassword("abcdef", "abcdef", "123456", "密码修改成功");
		}
	}

	@Test
	public void passwordFormRefusesEmptyAndSpacedPasswordsWithoutARequest() {
		MyActivity my = my(home("company"));
		tap(my, R.id.update_password);
		MyUpdatePasswordActivity page = next(my, MyUpdatePasswordActivity.class);
		// Each case is old password, new password and expected toast; the order shows the checks
		// run old empty, old spaced, new empty, new spaced.
		String[][] cases = { { "", "abc", "旧密码不能为空！" }, { "12 3456", "abc", "旧密码不能包含空格！" },
				{ "123456", "", "新密码不能为空！" }, { "123456", "ab c", "新密码不能包含空格！" } };
		for (String[] c : cases) {
			type(page, R.id.old_password, c[0]);
			type(page, R.id.new_passWord, c[1]);
			tap(page, R.id.btn_update);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// no request was sent: the last refused form would have changed the password
		assertNotNull(TestSupport.signIn("company", "123456"));
		// The latest toast is still the form's last refusal, so no reply toast came in between.
		assertEquals("新密码不能包含空格！", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}

	private static MyAboutActivity about(String user) {
		MyActivity my = my(home(user));
		tap(my, R.id.about);
		return next(my, MyAboutActivity.class);
	}

	@Test
	public void checkVersionSaysUpToDateWhenTheVersionsAgree() throws Exception {
		// Sets the installed versionName to the server's release version, so the check compares
		// equal versions.
		String version = TestSupport.server().data.getJSONObject("appRelease").getString("version");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
		MyAboutActivity about = about("admin");
		tap(about, R.id.check_version);
		// dialogMessage is polled because the check's reply arrives asynchronously.
		assertTrue(TestSupport.waitFor(() -> "当前版本已经是最新版本，不需要更新!".equals(dialogMessage())));
	}

	@Test
	public void checkVersionDownloadsTheNewApkAndHandsItToTheInstaller() throws Exception {
		final MyAboutActivity about = about("admin");
		// Here the installed versionName is left as it is, and the check offers an update.
		tap(about, R.id.check_version);
		assertTrue(TestSupport.waitFor(() -> "有新版本,请更新!".equals(dialogMessage())));
		confirm();
		// The download runs in the background; the install intent appears only once it has
		// finished.
		assertTrue(TestSupport.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null));
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = StringUtil.getMobilePath(about, "SHMobile.apk");
		// The installer gets the saved file by path: SHMobile.apk under StringUtil's mobile path.
		assertEquals(apk.getPath(), install.getData().getPath());
		// The downloaded file is a zip whose version entry holds the release version, so its bytes
		// came from the server's release.
		try (ZipFile zip = new ZipFile(apk)) {
			assertEquals(TestSupport.server().data.getJSONObject("appRelease").getString("version"),
					new String(zip.getInputStream(zip.getEntry("version")).readAllBytes(), "UTF-8"));
		}
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog shown during the download must be dismissed once it has finished.
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
	}

	@Test
	public void aboutOpensTheWelcomePagesAndTheFeedbackForm() {
		MyAboutActivity about = about("admin");
		tap(about, R.id.view_welcome);
		// The welcome pages open with mark 1.
		assertEquals("1", next(about, LinkPageActivity.class).getIntent().getStringExtra("mark"));
		tap(about, R.id.message_back);
		next(about, MyAboutMessageActivity.class);
	}

	@Test
	public void feedbackNeedsATypeAValidPhoneAndAText() {
		MyAboutActivity about = about("admin");
		tap(about, R.id.message_back);
		MyAboutMessageActivity form = next(about, MyAboutMessageActivity.class);
		// Types 160 characters; the field keeps only 150, and the title counter shows 150/150.
		type(form, R.id.suggest, new String(new char[160]).replace('\0', '好'));
		assertEquals(150, text(form, R.id.suggest).length());
		assertEquals("意见反馈(150/150)", text(form, R.id.message_title));
		tap(form, R.id.title_right_ll);
		// Submitting checks the type first, then the phone number, then the text.
		assertEquals("请选择问题类型!", ShadowToast.getTextOfLatestToast());
		tap(form, R.id.choose_type);
		NumberPicker picker = (NumberPicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// the user scrolls the wheel to the second label
		ReflectionHelpers.callInstanceMethod(picker, "setValueInternal", ClassParameter.from(int.class, 1),
				ClassParameter.from(boolean.class, true));
		// The type field shows the label for picker value 1, written by the picker's value-change
		// listener.
		assertEquals("实时负荷", text(form, R.id.type));
		// A seven-digit number fails the phone check; the eleven-digit one below passes it.
		type(form, R.id.tel_num, "1234567");
		tap(form, R.id.title_right_ll);
		assertEquals("手机号输入错误！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.tel_num, "13912345678");
		// Text of spaces only counts as empty and keeps the form open.
		type(form, R.id.suggest, "  ");
		tap(form, R.id.title_right_ll);
		assertEquals("意见反馈不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		type(form, R.id.suggest, "曲线加载慢");
		tap(form, R.id.title_right_ll);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void debugListsThePagesAndOpensOneInAWebView() {
		MyActivity my = my(home("admin"));
		tap(my, R.id.debug);
		MyDeBugActivity debug = next(my, MyDeBugActivity.class);
		final ListView list = (ListView) debug.findViewById(R.id.debuglv);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
		// The debug list holds three pages.
		assertEquals(3, list.getAdapter().getCount());
		// populateItems lays out the rows, so getChildAt(1) is a real view to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 1);
		MyDeBugWebViewActivity page = next(debug, MyDeBugWebViewActivity.class);
		assertEquals("发电量数据检查", text(page, R.id.title_middle_title));
		// The second page loads its debug URL under TestSupport.BASE.
		assertEquals(TestSupport.BASE + "/page/debug/generation",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_mydebug)).getLastLoadedUrl());
	}
}
