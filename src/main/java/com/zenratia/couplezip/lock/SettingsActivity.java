/*
 * Shows the settings screen, with a banner ad and four image buttons. Each button plays the shared
 * push animation and opens its own screen: photo, name, font and colour, or zip choice. Back
 * returns to MainPage instead of only closing this screen.
 */
package com.zenratia.couplezip.lock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SettingsActivity extends Activity {
	ImageView setzip_btn, setphoto_btn, setname_btn, setcolorandfont;
	SharedPreferences sharedPrefs;
	TextView txtName, txtTitle, txtsettings, txtSelectzip, imgPass, imgBack;
	String SColor;
	Typeface titletypeface, subtypeface;
	Animation objAnimation;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	/**
	 * Counts a device with no phone radio as a tablet. This relies only on the phone type the
	 * telephony service reports.
	 */
	public boolean isTabletDevice() {
		TelephonyManager manager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = manager.getPhoneType();
		return type == TelephonyManager.PHONE_TYPE_NONE;
	}

	@Override
	public void onBackPressed() {
		// Starting MainPage and then finishing means back always lands on a fresh MainPage.
		super.onBackPressed();
		Intent intent = new Intent(getApplicationContext(), MainPage.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// Runs outside the try below, so an error while loading the ad is not caught there.
		LoadAd();

		// Animation
		objAnimation = AnimationUtils.loadAnimation(this, R.drawable.viewpush);
		// Any exception here is dropped without a message, and the buttons after the failing step
		// are left without click listeners.
		try {
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			setzip_btn = findViewById(R.id.setzip_btn);
			setphoto_btn = findViewById(R.id.setphoto_btn);
			setname_btn = findViewById(R.id.setname_btn);
			setcolorandfont = findViewById(R.id.setcolorandfont_btn);
			setphoto_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					arg0.startAnimation(objAnimation);
					Intent intent = new Intent(SettingsActivity.this,
							PhotoSet.class);
					startActivity(intent);
				}
			});

			// Set Name
			setname_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					arg0.startAnimation(objAnimation);
					Intent intent = new Intent(SettingsActivity.this,
							NameSet.class);
					startActivity(intent);
				}
			});

			setcolorandfont.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					v.startAnimation(objAnimation);
					Intent i=new Intent(SettingsActivity.this,SetFont.class);
					startActivity(i);
				}
			});
			
			// Select Zipper
			setzip_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					arg0.startAnimation(objAnimation);

					// This is the only button that builds its intent from the application context
					// instead of this activity.
					Intent intent = new Intent(getApplicationContext(),
							ZipSelection.class);
					startActivity(intent);

				}
			});
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void LoadAd() {
		admob_banner_view_bottom = findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}
}
