/*
 * Robolectric tests that drive the settings screens with clicks, a colour dialog and faked gallery
 * results. Each test checks what the screen stored in shared preferences, and usually also what a
 * lock screen opened afterwards shows. Every test starts from freshProcess, because static fields
 * outlive a single test. pickRed and pick stand in for the user in the colour dialog and the photo
 * gallery. Both call into TestSupport, which starts activities and runs the main looper.
 */
package com.zenratia.couplezip.lock;

import static com.zenratia.couplezip.lock.LockScreenTest.fontOf;
import static com.zenratia.couplezip.lock.TestSupport.app;
import static com.zenratia.couplezip.lock.TestSupport.goOffline;
import static com.zenratia.couplezip.lock.TestSupport.idle;
import static com.zenratia.couplezip.lock.TestSupport.launchHome;
import static com.zenratia.couplezip.lock.TestSupport.openLockScreen;
import static com.zenratia.couplezip.lock.TestSupport.openNext;
import static com.zenratia.couplezip.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvelix.lock.AppHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void freshProcess() {
		goOffline();
		// These statics live as long as the process, which the tests share.
		NameSet.color = Color.BLACK;
		AppHelper.bitmapPhoto1 = null;
		AppHelper.bitmapPhoto2 = null;
	}

	@Test
	public void settingsButtonsOpenTheirScreensAndBackReturnsHome() {
		MainPage home = launchHome();
		home.findViewById(R.id.setting_btn).performClick();
		assertTrue(home.isFinishing());
		SettingsActivity settings = openNext(SettingsActivity.class);
		int[] buttons = { R.id.setphoto_btn, R.id.setname_btn, R.id.setcolorandfont_btn, R.id.setzip_btn };
		Class<?>[] screens = { PhotoSet.class, NameSet.class, SetFont.class, ZipSelection.class };
		// buttons and screens are parallel arrays, so entry i of each belongs together.
		// getNextStartedActivity removes each intent as it reads it, so every pass sees only the
		// screen its own click started.
		for (int i = 0; i < buttons.length; i++) {
			settings.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		}
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		openNext(MainPage.class);
	}

	@Test
	public void tappingTheThirdDesignStoresItAndTheLockScreenUsesIt() {
		ZipSelection selection = Robolectric.buildActivity(ZipSelection.class).setup().get();
		GridView grid = (GridView) selection.findViewById(R.id.gridView);
		// The grid is never laid out here, so populateItems makes it create its item views before
		// getChildAt can find them.
		shadowOf(grid).populateItems();
		View third = grid.getChildAt(2);
		assertEquals(R.drawable.zip3, shadowOf(((ImageView) third.findViewById(R.id.imgGalleryItem))
				.getDrawable()).getCreatedFromResId());
		// Positions start at zero, so position 2 is the third design. The test expects it stored
		// both as the string "2" and as the int 2.
		grid.performItemClick(third, 2, grid.getItemIdAtPosition(2));
		assertEquals("2", PreferencesValue.getzipItem("zip", app()));
		assertEquals(2, prefs().getInt("IMG_ZIP", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
		assertTrue(selection.isFinishing());

		LockActivity lock = openLockScreen();
		assertEquals(R.drawable.zip3, shadowOf(lock.mtempZip).getCreatedFromResId());
		assertEquals(R.drawable.zip3_4_mask, shadowOf(lock.malphaBit).getCreatedFromResId());
	}

	/**
	 * Walks the view tree depth-first in child order, so the list keeps the order in which the
	 * dialog added its sliders.
	 */
	private static void collectSeekBars(View view, List<SeekBar> bars) {
		if (view instanceof SeekBar) {
			bars.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectSeekBars(((ViewGroup) view).getChildAt(i), bars);
			}
		}
	}

	/** Opens the colour dialog, turns its red up to full and presses the given button. */
	private static void pickRed(NameSet nameSet, int button) {
		nameSet.findViewById(R.id.pickcolor_img).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<SeekBar> bars = new ArrayList<SeekBar>();
		collectSeekBars(dialog.getWindow().getDecorView(), bars);
		// Index 1 is red only when the dialog shows an alpha slider; with three sliders it would
		// be green. Starting from black, 0xFF000000, a red of 255 gives 0xFFFF0000, which is
		// Color.RED.
		bars.get(1).setProgress(255); // alpha, red, green, blue
		dialog.getButton(button).performClick();
		// Dialog button clicks reach their listeners through the main looper, so idling runs them
		// before the caller reads NameSet.color.
		idle();
	}

	@Test
	public void nameAndColourAreSavedAndShownOnTheLockScreen() {
		prefs().edit().putString("SET_NAME", "Anna").commit();
		NameSet nameSet = Robolectric.buildActivity(NameSet.class).setup().get();
		EditText name = (EditText) nameSet.findViewById(R.id.edtName);
		assertEquals("Anna", name.getText().toString());

		// Cancel comes first, to show that a slider change followed by Cancel leaves the colour as
		// it was.
		pickRed(nameSet, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.BLACK, NameSet.color);
		pickRed(nameSet, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.RED, NameSet.color);

		name.setText("Ben");
		nameSet.findViewById(R.id.btnNameDone).performClick();
		assertEquals("Ben", prefs().getString("SET_NAME", ""));
		assertEquals(Color.RED, prefs().getInt("SET_NAME_COLOR", 0));
		assertEquals("Name set successfully!", ShadowToast.getTextOfLatestToast());
		assertTrue(nameSet.isFinishing());

		TextView shown = (TextView) openLockScreen().findViewById(R.id.txtShowName);
		assertEquals("Ben", shown.getText().toString());
		assertEquals(Color.RED, shown.getCurrentTextColor());

		// In a new process, Done with no colour picked keeps the saved one.
		NameSet.color = Color.BLACK;
		// A new NameSet with the colour static back at black stands in for a restarted app.
		Robolectric.buildActivity(NameSet.class).setup().get().findViewById(R.id.btnNameDone).performClick();
		assertEquals(Color.RED, prefs().getInt("SET_NAME_COLOR", 0));
	}

	/** Taps the photo's view and plays the gallery's part with a one-colour image. */
	private static void pick(PhotoSet photoSet, int view, int colour) {
		photoSet.findViewById(view).performClick();
		Intent pick = shadowOf(photoSet).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A one-colour 16 by 16 image lets the joined picture be checked by single pixels.
		Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The view id goes into the URI so that the two photos get separate content streams.
		Uri uri = Uri.parse("content://media/external/images/media/" + view);
		shadowOf(app().getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png.toByteArray()));
		// Hands the picked URI back as the gallery's result, through the request that the tap
		// started.
		shadowOf(photoSet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/**
	 * NATIVE graphics mode gives bitmaps real pixels, which the PNG encoding in pick and the pixel
	 * reads below need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void doneJoinsThePickedPhotosIntoTheLockBackground() {
		PhotoSet photoSet = Robolectric.buildActivity(PhotoSet.class).setup().get();
		pick(photoSet, R.id.imgViewPhoto1, Color.RED);
		pick(photoSet, R.id.imgViewPhoto2, Color.BLUE);
		photoSet.findViewById(R.id.btndone).performClick();
		assertTrue(photoSet.isFinishing());
		assertTrue(PreferencesValue.getIsGallery("IS_GALLERY", app()));
		Bitmap picture = LockActivity.decodeBase64(PreferencesValue.getSelectItemName("ITEM_NAME", app()));
		// The test expects photo 1 on the left half and photo 2 on the right. The points a quarter
		// and three quarters across, on the middle row, fall inside each half whatever the width.
		int middle = picture.getHeight() / 2;
		assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 4, middle));
		assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() * 3 / 4, middle));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void doneWithAPhotoMissingStoresNothing() {
		PhotoSet photoSet = Robolectric.buildActivity(PhotoSet.class).setup().get();
		pick(photoSet, R.id.imgViewPhoto1, Color.RED);
		// With only the first photo picked, Done must refuse: a toast, the screen stays open, and
		// no gallery flag or picture is saved.
		photoSet.findViewById(R.id.btndone).performClick();
		assertEquals("Please pick both photos!", ShadowToast.getTextOfLatestToast());
		assertFalse(photoSet.isFinishing());
		assertFalse(PreferencesValue.getIsGallery("IS_GALLERY", app()));
		assertFalse(prefs().contains("ITEM_NAME"));
	}

	@Test
	public void tappingTheFourthFontStoresItAndTheLockScreenLoadsIt() {
		SetFont setFont = Robolectric.buildActivity(SetFont.class).setup().get();
		TextView fourth = (TextView) setFont.findViewById(R.id.textview4);
		// The fourth text view shows the font that the lock screen is later expected to load for
		// its time.
		assertEquals("Harlow Solid Italic Italic.ttf", fontOf(fourth));
		fourth.performClick();
		// The font choice is read from LockActivity's own preference file, not from the default
		// preferences used elsewhere.
		assertEquals(4, app().getSharedPreferences(LockActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.getInt("font_style", 0));
		assertTrue(setFont.isFinishing());
		assertEquals("Harlow Solid Italic Italic.ttf",
				fontOf((TextView) openLockScreen().findViewById(R.id.txtScTime)));
	}

	/**
	 * The InterstitialAd stub always reports not loaded, so this covers the path where back
	 * finishes without showing an ad.
	 */
	@Test
	public void backOnZipSelectionAndNameSetFinishesWithNoAdLoaded() {
		Activity[] screens = { Robolectric.buildActivity(ZipSelection.class).setup().get(),
				Robolectric.buildActivity(NameSet.class).setup().get() };
		for (Activity screen : screens) {
			screen.onBackPressed();
			assertTrue(screen.isFinishing());
		}
	}
}
