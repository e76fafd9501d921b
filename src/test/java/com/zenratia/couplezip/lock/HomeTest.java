/*
 * Tests MainPage's home screen with the network off in every test, so the promoted-app fetch never
 * interferes. The tests cover the lock toggle stored as CHK_ENABLE and kept in step with
 * Lock_MainService, the preview, share and rate buttons, and the back button's route through
 * ExitActivity. Robolectric records started activities and started or stopped services, and each
 * test reads them back in order.
 */
package com.zenratia.couplezip.lock;

import static com.zenratia.couplezip.lock.TestSupport.app;
import static com.zenratia.couplezip.lock.TestSupport.goOffline;
import static com.zenratia.couplezip.lock.TestSupport.launchHome;
import static com.zenratia.couplezip.lock.TestSupport.openNext;
import static com.zenratia.couplezip.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void offline() {
		// The promoted apps are PromotedAppsTest's: here no list is fetched.
		goOffline();
	}

	/**
	 * Robolectric records the resource id that a drawable was created from, so icons are compared
	 * by id rather than by pixels.
	 */
	private static int iconOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The service intents here are explicit, so the component's class name tells which service was
	 * started or stopped.
	 */
	private static String startedService(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void launchShowsTheStoredLockStateAndKeepsTheServiceInStep() {
		// The flag is set before launch, so the checked icon and the service start must come from
		// the stored value alone, with no click.
		prefs().edit().putInt("CHK_ENABLE", 1).commit();
		MainPage home = launchHome();
		assertEquals(R.drawable.btn_active_lockscreen_cheked,
				iconOf((ImageView) home.findViewById(R.id.active_lock_screen)));
		assertEquals(Lock_MainService.class.getName(),
				startedService(shadowOf(app()).getNextStartedService()));
	}

	@Test
	public void toggleFlipsTheFlagTheServiceAndTheIconAndBack() {
		MainPage home = launchHome();
		ImageView toggle = (ImageView) home.findViewById(R.id.active_lock_screen);
		assertEquals(R.drawable.btn_active_lockscreen_uncheked, iconOf(toggle));
		// Discards any stop recorded during launch, so the stop read after the second click
		// belongs to that click.
		shadowOf(app()).getNextStoppedService();

		// First click: the flag goes from 0 to 1, the service is started and the checked icon
		// appears.
		toggle.performClick();
		assertEquals(1, prefs().getInt("CHK_ENABLE", 0));
		assertEquals(Lock_MainService.class.getName(),
				startedService(shadowOf(app()).getNextStartedService()));
		assertEquals(R.drawable.btn_active_lockscreen_cheked, iconOf(toggle));

		toggle.performClick();
		// Reading with a default of 1 ensures that a 0 was actually written, not just left absent.
		assertEquals(0, prefs().getInt("CHK_ENABLE", 1));
		assertEquals(Lock_MainService.class.getName(),
				startedService(shadowOf(app()).getNextStoppedService()));
		assertEquals(R.drawable.btn_active_lockscreen_uncheked, iconOf(toggle));
	}

	@Test
	public void previewOpensTheLockScreen() {
		MainPage home = launchHome();
		home.findViewById(R.id.previewlock_btn).performClick();
		// The preview button is left disabled after its press, and the assertion pins that.
		assertFalse(home.findViewById(R.id.previewlock_btn).isEnabled());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void shareOffersTheStoreLinkOfThisPackage() {
		MainPage home = launchHome();
		home.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the store details address with this package's id appended.
		assertEquals("https://play.google.com/store/apps/details?id=com.zenratia.couplezip.lock",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStorePageOfThisPackage() {
		MainPage home = launchHome();
		home.findViewById(R.id.rate_btn).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate button opens the same address that the share button sends, built from this
		// package's id.
		assertEquals("https://play.google.com/store/apps/details?id=com.zenratia.couplezip.lock",
				rate.getDataString());
	}

	@Test
	public void backOpensExitWhoseButtonsCloseTheAppOrReturnHome() {
		MainPage home = launchHome();
		// Back finishes MainPage before ExitActivity opens, which is why No has to start a new
		// MainPage.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		ExitActivity exit = openNext(ExitActivity.class);
		((Button) exit.findViewById(R.id.btnyes)).performClick();
		assertTrue(exit.isFinishing());

		// The second path needs a fresh launch, because Yes closed the first home screen.
		home = launchHome();
		home.onBackPressed();
		exit = openNext(ExitActivity.class);
		((Button) exit.findViewById(R.id.btnno)).performClick();
		assertTrue(exit.isFinishing());
		// After No, the next activity started is a MainPage.
		openNext(MainPage.class);
	}
}
