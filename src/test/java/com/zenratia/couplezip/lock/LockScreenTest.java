/*
 * Tests LockActivity as the user meets it. The cases cover the clock, the date and battery texts,
 * and the saved name in its stored colour and font. They also cover the four-digit PIN pad with
 * its dots, the back key that is ignored, and the zipper drag over a stored photo. Every
 * preference is written before the screen is opened; the drag tests use native graphics so that
 * real pixels can be read.
 */
package com.zenratia.couplezip.lock;

import static com.zenratia.couplezip.lock.TestSupport.app;
import static com.zenratia.couplezip.lock.TestSupport.drag;
import static com.zenratia.couplezip.lock.TestSupport.idle;
import static com.zenratia.couplezip.lock.TestSupport.lockScreen;
import static com.zenratia.couplezip.lock.TestSupport.openLockScreen;
import static com.zenratia.couplezip.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/** The asset that the view's font was loaded from. */
	static String fontOf(TextView view) {
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	/** Stores a one-colour photo as the lock background, the way PhotoSet stores its picture. */
	static void storePhoto(int colour) {
		// A 32x32 bitmap is enough, because the test later finds its colour in the middle of the
		// full-screen background.
		Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		PreferencesValue.setSelectItemName("ITEM_NAME", ZipSelection.encodeTobase64(photo), app());
		PreferencesValue.setIsGallery("IS_GALLERY", true, app());
	}

	@Test
	public void showsTimeDateBatteryAndTheSavedNameInTheSavedColourAndFont() throws Exception {
		// Name and colour go through prefs(), while font_style goes to
		// LockActivity.SHARED_PREFS_NAME, the same file that SetFont writes.
		prefs().edit().putString("SET_NAME", "Anna").putInt("SET_NAME_COLOR", 0xFF1E88E5).commit();
		app().getSharedPreferences(LockActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt("font_style", 7).commit();
		app().onCreate(); // as at the app's next start
		LockActivity lock = openLockScreen();
		TextView name = (TextView) lock.findViewById(R.id.txtShowName);
		assertEquals("Anna", name.getText().toString());
		assertEquals(0xFF1E88E5, name.getCurrentTextColor());
		assertEquals("airstrikeb3d.ttf", fontOf(name));
		assertEquals("42%", ((TextView) lock.findViewById(R.id.txtBattry)).getText().toString());

		TextView time = (TextView) lock.findViewById(R.id.txtScTime);
		// The time text is filled by the screen's clock thread, so the loop waits up to 100 rounds
		// of 20 ms, about two seconds. It runs the main looper each round and stops as soon as
		// text appears.
		for (int i = 0; i < 100 && time.length() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		// The time is two digits, a colon and two digits, such as 09:05. The AM/PM marker has its
		// own view, preceded by a space.
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(" " + new SimpleDateFormat("a").format(Calendar.getInstance().getTime()),
				((TextView) lock.findViewById(R.id.txtScTimeAm)).getText().toString());
		assertEquals(new SimpleDateFormat("EEE, d MMM, yyyy").format(Calendar.getInstance().getTime()),
				((TextView) lock.findViewById(R.id.txtScDate)).getText().toString());
	}

	private static void type(LockActivity lock, String digits) {
		// The array index equals the digit, so '7' - '0' = 7 selects txt7.
		int[] keys = { R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6,
				R.id.txt7, R.id.txt8, R.id.txt9 };
		for (char digit : digits.toCharArray()) {
			lock.findViewById(keys[digit - '0']).performClick();
		}
	}

	private static int dot(LockActivity lock, int id) {
		// A dot's state is read from the resource id of its background drawable.
		return shadowOf(lock.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void digitsFillTheDotsAndTheDefaultPinUnlocks() throws Exception {
		ActivityController<LockActivity> controller = lockScreen();
		LockActivity lock = controller.get();
		type(lock, "123");
		// After three digits, dot 3 shows password_dot1 for an entered digit and dot 4 still shows
		// password_dot2 for an empty place.
		assertEquals(R.drawable.password_dot1, dot(lock, R.id.dot3));
		assertEquals(R.drawable.password_dot2, dot(lock, R.id.dot4));
		assertFalse(lock.isFinishing());
		// The fourth digit completes 1234, the PIN that applies when none is stored, and the
		// screen finishes.
		type(lock, "4");
		assertTrue(lock.isFinishing());

		// Once the finished screen is destroyed, its clock stops.
		controller.pause().stop().destroy();
		// The five-second limit on join keeps the test from hanging; isAlive then shows whether
		// the thread ended.
		lock.clockThread.join(5000);
		assertFalse(lock.clockThread.isAlive());
	}

	@Test
	public void fourWrongDigitsClearTheDotsAndTheStoredPinIsTheOneThatCounts() {
		// A stored PIN replaces the default, so 1234 is now wrong.
		prefs().edit().putString("SET_PASSWORD", "2580").commit();
		LockActivity lock = openLockScreen();
		// A complete wrong entry resets all four dots to password_dot2 and keeps the screen open.
		type(lock, "1234");
		assertFalse(lock.isFinishing());
		for (int id : new int[] { R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4 }) {
			assertEquals(R.drawable.password_dot2, dot(lock, id));
		}
		type(lock, "2580");
		assertTrue(lock.isFinishing());
	}

	@Test
	public void backDoesNotLeave() {
		LockActivity lock = openLockScreen();
		// Both the down and the up event are sent, so back is ignored whichever half the screen
		// reacts to.
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aShortDragSnapsBackAndALongOneUnlocks() {
		// The photo is stored before the screen opens, so the screen loads it as its background.
		storePhoto(Color.RED);
		LockActivity lock = openLockScreen();
		ImageView background = (ImageView) lock.findViewById(R.id.imageBackground);
		Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
		// A pixel in the middle of the screen shows the stored colour, which shows that the photo
		// fills the background.
		assertEquals(Color.RED, shown.getPixel(160, lock.screenHeight / 2));
		ImageView zipper = (ImageView) lock.findViewById(R.id.imageZipper);

		// This drag moves half the screen height from y 60, short of four fifths, so the zipper
		// snaps back and stays visible.
		drag(zipper, 160, 60, 60 + lock.screenHeight / 2);
		assertFalse(lock.isFinishing());
		assertEquals(View.VISIBLE, zipper.getVisibility());

		// 0.82 of the height passes four fifths, as in ZipViewTest, so the screen finishes and
		// both layers hide.
		drag(zipper, 160, 60, 60 + (int) (0.82 * lock.screenHeight));
		assertTrue(lock.isFinishing());
		assertEquals(View.INVISIBLE, zipper.getVisibility());
		assertEquals(View.INVISIBLE, background.getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void withNoPhotoChosenTheZipperStillUnlocks() {
		// Nothing is stored, so IS_GALLERY reads false; the drag must still unlock.
		LockActivity lock = openLockScreen();
		drag(lock.findViewById(R.id.imageZipper), 160, 60, 60 + (int) (0.82 * lock.screenHeight));
		assertTrue(lock.isFinishing());
	}
}
