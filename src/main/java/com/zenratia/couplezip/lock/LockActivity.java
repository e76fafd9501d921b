/*
 * Shows a full-screen lock with a clock, date, battery level and owner name over a zipper picture
 * that the user either drags down or bypasses by typing a four-digit PIN. onCreate reads two
 * preference stores, applies the text colour and a font, starts a one-second clock thread, wires
 * the ten key views to addDigit and decodes the mask, pendant, zipper and optional gallery photo
 * bitmaps before init composites them. Touches on the zipper view move the mask, zipper and
 * pendant layers together, and a long enough drag or a matching PIN finishes the activity.
 */
package com.zenratia.couplezip.lock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelix.lock.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * Keeps the default preferences in sharedPrefs for lock settings and the "font_shared_prefs" store
 * in mPreferences for the font choice, and listens to the latter so font stays current.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LockActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener
{

	TextView txtTime, txtTimeAm, txtDate, txtName, txtBattry, dot1, dot2, dot3, dot4, tv_battry;
	int screenWidth, screenHeight, startX, startY;
	Timer timer;
	Thread clockThread;
	String name;

	ImageView imageBackground, imageZipper, imageViewPendant;
	/**
	 * Digits typed so far; addDigit keeps it equal to enteredPin's length, from 0 up to 4.
	 */
	int chkLenth = 0;
	int digitIds[] = new int[] { R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9 };
	int keyIds[] = new int[] { R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9 };
	String enteredPin = "";

	Bitmap bitBG;
	int zipperId;
	Paint mPaint;
	Paint mPaintBackground;

	Canvas canvas;
	Canvas canvasBackground;
	Canvas canvasPendant;

	Bitmap mpendentBit;
	Bitmap malphaBit;
	Bitmap bitmapBackground;
	Bitmap bitmapAlpha;

	Bitmap bitmapPendant;
	Bitmap bitmapZipper;
	Bitmap mtempZip;

	Bitmap resultBitmapBackground;
	Bitmap resultBitmapPendant;
	Bitmap resultBitmapZipper;

	private SharedPreferences mPreferences;
	public static final String SHARED_PREFS_NAME = "font_shared_prefs";

	Typeface faceAll;
	Typeface faceAll2;
	int font;

	/**
	 * True when the background photo comes from a Base64 string in preferences rather than being
	 * left blank.
	 */
	boolean is_gallery;

	/* DragBitmap */
	int marginPendant;// px

	private int mSWidth;
	private int mSHeight;
	private int mStartWidthRange;
	private int mEndWidthRange;
	private String zip;

	private int theme = 0;
	private boolean isDownFromStart = false;
	private boolean isPreview = false;
	SharedPreferences sharedPrefs;

	private int framenumber;

	LinearLayout linPwdMain, linTop;
	Vibrator vibrator;

	/**
	 * isTouched arms a drag for the current gesture and is cleared on every ACTION_UP; FirstTouch
	 * is set once and never cleared here, so it lets only the first press anywhere arm a drag.
	 */
	boolean isTouched = false;
	boolean FirstTouch = false;

	/**
	 * Turns a Base64 text image back into a Bitmap; BitmapFactory returns null when the bytes are
	 * not a decodable image.
	 */
	public static Bitmap decodeBase64(String input)
	{
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			setContentView(R.layout.lock_activity);

			// Register preference listener
			mPreferences = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			// Called by hand with a null key so font is read before the typeface chain below uses
			// it; the listener only fires on later changes.
			onSharedPreferenceChanged(mPreferences, null);

			// The service is started only when CHK_ENABLE holds exactly 1; its default of 0 leaves
			// it off.
			if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1)
				startService(new Intent(this, Lock_MainService.class));

			onAttachedToWindow();

			setKeyBackground(keyIds, R.drawable.btn_frame4);
			linPwdMain = findViewById(R.id.linPwdMain);
			linTop = findViewById(R.id.linMainTop);

			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);

			txtTime = findViewById(R.id.txtScTime);
			txtTimeAm = findViewById(R.id.txtScTimeAm);
			txtDate = findViewById(R.id.txtScDate);
			txtBattry = findViewById(R.id.txtBattry);
			txtName = findViewById(R.id.txtShowName);

			dot1 = findViewById(R.id.dot1);
			dot2 = findViewById(R.id.dot2);
			dot3 = findViewById(R.id.dot3);
			dot4 = findViewById(R.id.dot4);
			tv_battry = findViewById(R.id.tv_battry);

			txtName.setText(sharedPrefs.getString("SET_NAME", ""));
			// Every text view takes the shared colour from AppHelper, so all of them change
			// together.
			txtName.setTextColor(AppHelper.color);

			txtTime.setTextColor(AppHelper.color);
			txtTimeAm.setTextColor(AppHelper.color);
			txtDate.setTextColor(AppHelper.color);
			txtBattry.setTextColor(AppHelper.color);
			tv_battry.setTextColor(AppHelper.color);

			faceAll = Typeface.createFromAsset(getAssets(), "CONEI.TTF");
			faceAll2 = Typeface.createFromAsset(getAssets(), "SketchRockwell-Bold.ttf");
			txtTime.setTypeface(faceAll2);
			txtTimeAm.setTypeface(faceAll2);
			txtDate.setTypeface(faceAll);
			tv_battry.setTypeface(faceAll);
			txtName.setTypeface(faceAll);
			// The float level is cut to an int before the percent sign is added, e.g. 87.0 shows
			// as "87%".
			int battryLevel = (int) getBatteryLevel();
			txtBattry.setText(battryLevel + "%");

			// font comes from "font_style" with default 1; values 1 to 10 pick one asset font file
			// each, and anything else falls to the last branch, which uses the same file as 1.
			if (font == 1)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
			}
			else if (font == 2)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "Weird.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "Weird.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "Weird.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "Weird.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "Weird.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "Weird.ttf"));
			}
			else if (font == 3)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Rg.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Rg.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Rg.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Rg.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Rg.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Rg.ttf"));
			}
			else if (font == 4)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "Harlow Solid Italic Italic.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "Harlow Solid Italic Italic.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "Harlow Solid Italic Italic.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "Harlow Solid Italic Italic.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "Harlow Solid Italic Italic.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "Harlow Solid Italic Italic.ttf"));
			}
			else if (font == 5)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "Kinkie.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "Kinkie.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "Kinkie.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "Kinkie.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "Kinkie.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "Kinkie.ttf"));
			}
			else if (font == 6)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "vermin_vibes_out_of_ink.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "vermin_vibes_out_of_ink.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "vermin_vibes_out_of_ink.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "vermin_vibes_out_of_ink.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "vermin_vibes_out_of_ink.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "vermin_vibes_out_of_ink.ttf"));
			}
			else if (font == 7)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "airstrikeb3d.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "airstrikeb3d.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "airstrikeb3d.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "airstrikeb3d.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "airstrikeb3d.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "airstrikeb3d.ttf"));
			}
			else if (font == 8)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "This Night.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "This Night.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "This Night.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "This Night.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "This Night.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "This Night.ttf"));
			}
			else if (font == 9)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "speculo.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "speculo.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "speculo.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "speculo.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "speculo.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "speculo.ttf"));
			}
			else if (font == 10)
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "MyGirlIsRetroDEMO.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "MyGirlIsRetroDEMO.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "MyGirlIsRetroDEMO.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "MyGirlIsRetroDEMO.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "MyGirlIsRetroDEMO.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "MyGirlIsRetroDEMO.ttf"));
			}
			else
			{
				txtTimeAm.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtTime.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtDate.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtBattry.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				txtName.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
				tv_battry.setTypeface(Typeface.createFromAsset(getAssets(), "Neon Glow.ttf"));
			}

			// A device with no phone radio is treated as a tablet and gets larger time text.
			if (isTabletDevice())
			{
				txtTime.setTextSize(120);
				txtTimeAm.setTextSize(35);
			}

			// Started here rather than in onResume, so it runs for the life of the activity and is
			// stopped only by the interrupt in onDestroy.
			clockThread = new Thread(new ClockRunner());
			clockThread.start();
			// Each key view passes the matching num id, and addDigit maps that id to the digit
			// character appended to the PIN.
			findViewById(R.id.txt0).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num0);
				}
			});
			findViewById(R.id.txt1).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num1);
				}
			});
			findViewById(R.id.txt2).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num2);
				}
			});
			findViewById(R.id.txt3).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num3);
				}
			});
			findViewById(R.id.txt4).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num4);
				}
			});
			findViewById(R.id.txt5).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num5);
				}
			});
			findViewById(R.id.txt6).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num6);
				}
			});
			findViewById(R.id.txt7).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num7);
				}
			});
			findViewById(R.id.txt8).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num8);
				}
			});
			findViewById(R.id.txt9).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					addDigit(R.id.num9);
				}
			});

			screenHeight = metric.heightPixels;
			screenWidth = metric.widthPixels;

			imageBackground = findViewById(R.id.imageBackground);
			imageZipper = findViewById(R.id.imageZipper);

			try
			{
				// Any bitmaps still held are recycled and cleared before new ones are decoded into
				// the same fields.
				if (mpendentBit != null)
				{
					mpendentBit.recycle();
					mpendentBit = null;
				}

				if (malphaBit != null)
				{
					malphaBit.recycle();
					malphaBit = null;
				}

				if (bitBG != null)
				{
					bitBG.recycle();
					bitBG = null;
				}

				BitmapFactory.Options opt = new BitmapFactory.Options();
				// A 16 KB scratch buffer lets BitmapFactory decode through a reusable array
				// instead of allocating its own for each call.
				opt.inTempStorage = new byte[16 * 1024];

				mpendentBit = BitmapFactory.decodeResource(getResources(), R.drawable.pendant01, opt);

				zip = PreferencesValue.getzipItem("zip", LockActivity.this);
				// The zip preference string picks one of three masks for pairs of styles: "0" or
				// "1", "2" or "3", "4" or "5"; other values leave malphaBit null.
				if ("0".equals(zip) || "1".equals(zip))
				{
					malphaBit = BitmapFactory.decodeResource(getResources(), R.drawable.zip1_2_mask, opt);
				}
				if ("2".equals(zip) || "3".equals(zip))
				{
					malphaBit = BitmapFactory.decodeResource(getResources(), R.drawable.zip3_4_mask, opt);
				}
				if ("4".equals(zip) || "5".equals(zip))
				{
					malphaBit = BitmapFactory.decodeResource(getResources(), R.drawable.zip5_6_mask, opt);
				}

				is_gallery = PreferencesValue.getIsGallery("IS_GALLERY", LockActivity.this);
				// The photo shown behind the open zipper is stored as a Base64 string under
				// ITEM_NAME.
				if (is_gallery)
				{

					name = PreferencesValue.getSelectItemName("ITEM_NAME", LockActivity.this);
					bitBG = decodeBase64(name);
				}

				/* Zipper drawable */

				int zipId = sharedPrefs.getInt("IMG_ZIP", 0);
				if (zipId == 0)
					zipperId = R.drawable.zip1;
				if (zipId == 1)
					zipperId = R.drawable.zip2;
				if (zipId == 2)
					zipperId = R.drawable.zip3;
				if (zipId == 3)
					zipperId = R.drawable.zip4;
				if (zipId == 4)
					zipperId = R.drawable.zip5;
				if (zipId == 5)
					zipperId = R.drawable.zip6;

				mtempZip = BitmapFactory.decodeResource(getResources(), zipperId, opt);

				// init must run after the screen size and all source bitmaps are set, because it
				// scales each of them to the screen.
				init();
			}
			catch (Exception e)
			{
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Builds the resting picture: the background canvas is cleared, the mask is drawn shifted up
	 * by marginPendant, and the photo is drawn over it with SRC_IN, so the photo appears only
	 * where the mask has alpha. The zipper is drawn with the same offset into its own screen-sized
	 * bitmap, and the pendant canvas starts empty until the first drag. Mask, pendant and zipper
	 * are scaled to twice the screen height so they can slide down a full screen and still cover
	 * it. Any failure is swallowed and the views keep whatever was last set.
	 */
	private void init()
	{
		try
		{
			mPaint = new Paint();
			// With no photo chosen, the opened zipper shows black.
			if (bitBG == null)
				bitBG = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
			// The scaled photo is copied as a mutable RGB_565 bitmap so it can be drawn with the
			// SRC_IN paint, and it matches the screen exactly.
			bitmapBackground = Bitmap.createScaledBitmap(bitBG, screenWidth, screenHeight, true);
			bitmapBackground = bitmapBackground.copy(Bitmap.Config.RGB_565, true);
			bitmapAlpha = getResizedBitmap(malphaBit, screenWidth, screenHeight * 2);
			bitmapPendant = getResizedBitmap(mpendentBit, screenWidth, screenHeight * 2);
			bitmapZipper = getResizedBitmap(mtempZip, screenWidth, screenHeight * 2);
			resultBitmapZipper = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(resultBitmapZipper);
			// Example: on a 1920 px tall screen the zipper is resized to 3840 px, so the margin is
			// (int) (0.22 * 3840) = 844 px above the top.
			marginPendant = (int) (0.22 * bitmapZipper.getHeight());
			resultBitmapBackground = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			canvasBackground = new Canvas(resultBitmapBackground);
			mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
			// reset clears the anti-alias flag just set, leaving a paint with filtering off and
			// only the SRC_IN transfer mode, which controls how the photo combines with the mask
			// already drawn.
			mPaintBackground.reset();
			mPaintBackground.setFilterBitmap(false);
			mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvasBackground.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant, mPaint);
			canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
			imageBackground.setImageBitmap(resultBitmapBackground);
			canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);
			imageZipper.setImageBitmap(resultBitmapZipper);
			resultBitmapPendant = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			canvasPendant = new Canvas(resultBitmapPendant);
			// Touch handling is attached only after every canvas and bitmap it draws into exists.
			imageZipper.setOnTouchListener(new ZipperOnTouchListener());
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Calls showTime once a second until interrupted.
	 */
	class ClockRunner implements Runnable
	{
		@Override
		public void run()
		{
			while (!Thread.currentThread().isInterrupted())
			{
				try
				{
					showTime();

					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					// Thread.sleep clears the interrupted flag when it throws, so the flag is set
					// again here; otherwise the while test would stay true and the loop would
					// never end.
					Thread.currentThread().interrupt();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Posts the update to the UI thread, since the text views may only be changed there and
	 * ClockRunner calls this from its own thread.
	 */
	public void showTime()
	{
		runOnUiThread(new Runnable()
		{
			@SuppressLint("SimpleDateFormat") public void run()
			{
				try
				{
					Date dt = new Date();
					int hours = dt.getHours();
					int minutes = dt.getMinutes();
					int seconds = dt.getSeconds();
					String curTime = hours + ":" + minutes;

					String date = new SimpleDateFormat("EEE, d MMM, yyyy").format(Calendar.getInstance().getTime());
					txtDate.setText(date);

					/* Time format zero */
					if (sharedPrefs.getInt("SET_TIME_FORMATE", 0) == 0)
					{
						String time = new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime());
						String am = new SimpleDateFormat("a").format(Calendar.getInstance().getTime());
						txtTime.setText(time);
						txtTimeAm.setText(" " + am);
					}
					else
					{
						txtTime.setText(curTime);
						txtTimeAm.setText(" " + seconds);
					}

				}
				catch (Exception e)
				{
				}
			}
		});
	}

	/**
	 * Reads the sticky ACTION_BATTERY_CHANGED intent with a null receiver, which returns the last
	 * broadcast without registering anything. With a valid level and scale the percent uses
	 * integer maths: level 45 of scale 100 gives 45, level 150 of scale 200 gives 75.
	 */
	public float getBatteryLevel()
	{
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		if (level >= 0 && scale > 0)
		{
			return level * 100 / scale;
		}
		return 100.0f * (level / scale);
	}

	/**
	 * Every key vibrates for 20 ms, even when four digits are already in.
	 */
	public void addDigit(int id)
	{
		/* Vibration Call */
		vibrationStart(20);

		if (id == R.id.num0)
		{
			// Up to four digits are taken; setPass runs before chkLenth is incremented so it
			// lights the dot for the digit just added, and checkPin then tests the longer PIN.
			if (chkLenth < 4)
			{
				enteredPin += "0";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num1)
		{
			if (chkLenth < 4)
			{
				enteredPin += "1";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num2)
		{
			if (chkLenth < 4)
			{
				enteredPin += "2";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num3)
		{
			if (chkLenth < 4)
			{
				enteredPin += "3";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num4)
		{
			if (chkLenth < 4)
			{
				enteredPin += "4";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num5)
		{
			if (chkLenth < 4)
			{
				enteredPin += "5";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num6)
		{
			if (chkLenth < 4)
			{
				enteredPin += "6";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num7)
		{
			if (chkLenth < 4)
			{
				enteredPin += "7";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num8)
		{
			if (chkLenth < 4)
			{
				enteredPin += "8";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}
		else if (id == R.id.num9)
		{
			if (chkLenth < 4)
			{
				enteredPin += "9";
				setPass();
				chkLenth++;
				checkPin(enteredPin);
			}
		}

	}

	/**
	 * Lights the dot at index chkLenth: 0 lights dot1, 3 lights dot4, and any other count changes
	 * nothing.
	 */
	public void setPass()
	{
		if (chkLenth == 0)
			dot1.setBackgroundResource(R.drawable.password_dot1);
		if (chkLenth == 1)
			dot2.setBackgroundResource(R.drawable.password_dot1);
		if (chkLenth == 2)
			dot3.setBackgroundResource(R.drawable.password_dot1);
		if (chkLenth == 3)
			dot4.setBackgroundResource(R.drawable.password_dot1);
	}

	/**
	 * Puts all four dots back to the empty drawable after the four-digit reset.
	 */
	public void clearDots()
	{
		dot1.setBackgroundResource(R.drawable.password_dot2);
		dot2.setBackgroundResource(R.drawable.password_dot2);
		dot3.setBackgroundResource(R.drawable.password_dot2);
		dot4.setBackgroundResource(R.drawable.password_dot2);
	}

	/**
	 * Every id must name a TextView in the current layout, since each is cast and given the same
	 * background.
	 */
	public void setKeyBackground(int[] ids, int back_img)
	{
		for (int j = 0; j < ids.length; j++)
		{
			TextView textView = findViewById(ids[j]);
			textView.setBackgroundResource(back_img);
		}
	}

	/* PASSWORD CHECK EDIT */
	public void checkPin(String str)
	{
		if (sharedPrefs.getString("SET_PASSWORD", "1234").equals(enteredPin))
		{
			finish();

			/* Vibration Call */
			vibrationStart(30);
		}

		if (enteredPin.length() == 4)
		{
			enteredPin = "";
			chkLenth = 0;
			clearDots();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * PHONE_TYPE_NONE means no telephony radio, which this method reads as a tablet.
	 */
	public boolean isTabletDevice()
	{
		TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			return true;
		else
			return false;
	}

	/**
	 * Scales bm by separate x and y factors through a Matrix, e.g. 720x1280 to 1080x3840 uses 1.5
	 * and 3.0. The source is recycled after the copy, so callers must not draw it again. Any
	 * exception returns null.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
	{
		try
		{
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);

			// "RECREATE" THE NEW BITMAP
			Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			bm.recycle();
			return resizedBitmap;
		}
		catch (Exception e)
		{
		}

		return null;
	}

	/**
	 * Moves the mask, zipper and pendant layers down with the finger and either unlocks or snaps
	 * them back when the finger lifts. x and y are view coordinates, matching the screen-sized
	 * bitmaps.
	 */
	private class ZipperOnTouchListener implements View.OnTouchListener
	{
		int x, y;

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			x = (int) event.getX();
			y = (int) event.getY();
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				startX = x;
				startY = y;
				// A pixel of 0 is fully transparent in the pendant layer; until the first drag
				// that layer is empty, so only the FirstTouch case can arm it.
				int pixelMap = resultBitmapPendant.getPixel(x, y);
				if (pixelMap == 0 && !FirstTouch)
				{
					FirstTouch = true;
					isTouched = true;
				}

				if (pixelMap != 0)
				{
					isTouched = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Drags of less than 5 px downward, including any upward drag, are consumed
				// without redrawing.
				if (y - startY < 5)
					return true;
				if (isTouched)
				{
					canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					int margin = y - startY;
					// All three layers are shifted by the same amount: a 600 px drag with an 844
					// px margin draws them at -244, 600 px lower than at rest.
					int topmargin = margin - marginPendant;

					canvasBackground.drawColor(Color.TRANSPARENT, Mode.CLEAR);

					canvasBackground.drawBitmap(bitmapAlpha, 0, topmargin, mPaint);
					// The mask is redrawn at the new offset before the photo so SRC_IN shows the
					// photo only through the mask's new position.
					canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
					imageBackground.setImageBitmap(resultBitmapBackground);

					canvas.drawBitmap(bitmapZipper, 0, topmargin, mPaint);
					canvasPendant.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvasPendant.drawBitmap(bitmapPendant, 0, topmargin, mPaint);
					imageZipper.setImageBitmap(resultBitmapZipper);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Unlock needs the finger to end at least 80% of the screen height below where it
				// went down, e.g. 1536 px on a 1920 px screen, and the gesture to be armed.
				if ((y - startY >= 0.80 * screenHeight) && isTouched)
				{
					unlockZipper();
				}
				else
				{
					// A short or unarmed drag restores all layers to the resting -marginPendant
					// offset used by init.
					canvasBackground.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant, mPaint);
					canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
					imageBackground.setImageBitmap(resultBitmapBackground);

					canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvasPendant.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);
					canvasPendant.drawBitmap(bitmapPendant, 0, -marginPendant, mPaint);
					imageZipper.setImageBitmap(resultBitmapZipper);

				}
				isTouched = false;
				break;
			}
			return true;
		}

	}

	/**
	 * Hides both image views, recycles every bitmap the zipper drawing uses and clears its field,
	 * then finishes; none of them may be touched after this.
	 */
	private void unlockZipper()
	{
		imageZipper.setVisibility(View.INVISIBLE);
		imageBackground.setVisibility(View.INVISIBLE);

		bitmapAlpha.recycle();
		bitmapPendant.recycle();
		bitmapZipper.recycle();
		bitmapBackground.recycle();

		resultBitmapZipper.recycle();
		resultBitmapBackground.recycle();
		resultBitmapPendant.recycle();
		malphaBit.recycle();
		mpendentBit.recycle();
		mtempZip.recycle();
		bitBG.recycle();

		bitmapAlpha = null;
		bitmapPendant = null;
		bitmapZipper = null;
		bitmapBackground = null;

		resultBitmapZipper = null;
		resultBitmapBackground = null;
		resultBitmapPendant = null;
		malphaBit = null;
		mpendentBit = null;
		mtempZip = null;
		bitBG = null;

		finish();
	}


	/* Vibration Start */
	private void vibrationStart(long time)
	{
		// CHK_VIBRATE defaults to 1, so vibration is on unless set to another value.
		if (sharedPrefs.getInt("CHK_VIBRATE", 1) == 1)
			vibrator.vibrate(time);
	}

	/* Back Button Work */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back returns false without calling super, so the default back handling does not close
		// the lock.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// The clock thread holds this activity until it is interrupted.
		if (clockThread != null)
			clockThread.interrupt();
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only font_style is read, whatever key changed; the new value is used by the typeface
		// chain in onCreate.
		font = sharedPreferences.getInt("font_style", 1);
	}
}
