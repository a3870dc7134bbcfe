/*
 * Builds each listed screen through its full create/start/resume after one sign-in and collects
 * every failure into a single report. SCREENS fixes which activities are covered, and every screen
 * gets the same intent with fixed ids and names. A RuntimeException from one screen is recorded
 * and the loop goes on, so one run names all broken screens. The final comparison with an empty
 * string prints them all.
 */
package com.garbedor.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import com.garbedor.LinkPageActivity;
import com.garbedor.LoginActivity;
import com.garbedor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Every screen can be created with a signed-in user: its layout holds every view it injects. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesCreateTest {
	/**
	 * An array of a generic class type can only be created raw, hence the suppressed unchecked
	 * warning.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] { LinkPageActivity.class,
			LoginActivity.class, HomeActivity.class, MyActivity.class, MyAboutActivity.class,
			MyAboutMessageActivity.class, MyDeBugActivity.class, MyDeBugWebViewActivity.class,
			MyUpdatePasswordActivity.class, MessageActivity.class, MessageDetailActivity.class,
			JBXXDetailActivity.class, DialogActivity.class, SSFHActivity.class, FDSWActivity.class,
			FactorySSFHActivity.class, CoalConsumptionActivity.class, EnvironmentalActivity.class,
			IndexTHBActivity.class, FinancialActivity.class, BusinessIncomeActivity.class,
			OperatingCostActivity.class, TotalProfitActivity.class, NetProfitActivity.class, MapActivity.class,
			SearchActivity.class, ProduceActivity.class, ZHJHActivity.class, ProduceChildrenActivity.class,
			ZHJHFDActivity.class, ZHJHDetailActivity.class, ZHJHFDSWActivity.class, ZHJHTHBActivity.class,
			ZHJHZBFXActivity.class, SBJLActivity.class, SBJLFDActivity.class, SBJLHDActivity.class };

	@Test
	public void everyScreenIsCreatedWithItsViews() {
		// A successful sign-in is asserted first, so a failing backend does not show up as 37
		// broken screens.
		assertNotNull(TestSupport.signIn("admin"));
		StringBuilder failed = new StringBuilder();
		for (Class<? extends Activity> screen : SCREENS) {
			try {
				// the extras that the screens started only by another screen are always handed
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", "{}")
						.putExtra("hbjcData", "{}").putExtra("reportMark", "1").putExtra("thbMark", "0").putExtra("thbData", "{}")
						.putExtra("factoryId", "101").putExtra("factoryName", "华源热电厂")
						.putStringArrayListExtra("jzList", new ArrayList<String>(Arrays.asList("#1机组")))
						.putStringArrayListExtra("jzIdList", new ArrayList<String>(Arrays.asList("10101")));
				// setup runs the whole lifecycle, so view injection and the first requests happen
				// inside the try.
				assertNotNull(Robolectric.buildActivity(screen, intent).setup().get());
			} catch (RuntimeException e) {
				// The first stack frame shows where each screen failed.
				failed.append(screen.getSimpleName()).append(": ").append(e).append(" at ").append(e.getStackTrace()[0]).append('\n');
			}
		}
		// Comparing with "" makes the failure message list every collected line.
		assertEquals("", failed.toString());
	}
}
