/*
 * Shows a grid of six zipper styles, with a banner ad and an interstitial ad. A tap saves the
 * chosen position in two places, as a string through PreferencesValue under "zip" and as an int
 * under IMG_ZIP, then returns RESULT_OK and closes. ZipView reads the string to pick its mask.
 * Back shows the interstitial if one is loaded, and closing that ad finishes the screen.
 */
package com.zenratia.couplezip.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syvelix.lock.AppHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ZipSelection extends Activity {
	
	GridView gridView;
	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest, interstitial_adRequest;
	List<Integer> zipIDs = new ArrayList<Integer>();
	SharedPreferences sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_zip);
		LoadAd();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		
		// The order of this list sets the positions 0 to 5 that are saved; reordering it changes
		// which mask ZipView pairs with each zipper.
		zipIDs.add(R.drawable.zip1);
		zipIDs.add(R.drawable.zip2);
		zipIDs.add(R.drawable.zip3);
		zipIDs.add(R.drawable.zip4);
		zipIDs.add(R.drawable.zip5);
		zipIDs.add(R.drawable.zip6);
		gridView = findViewById(R.id.gridView);
		GalleryAdapter zipAdapter = new GalleryAdapter(getApplicationContext(),0, zipIDs);
		gridView.setAdapter(zipAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				
				adshow_selectzip = false;
				Bitmap image = BitmapFactory.decodeResource(getResources(),
						zipIDs.get(position));

				// zip
				PreferencesValue.setzipItem("zip", String.valueOf(position),
						ZipSelection.this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("IMG_ZIP", position);
				// commit writes synchronously, so the value is on disk before finish returns
				// control.
				editor.commit();
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		});
	}

	/* Convert Image to Base64 code */
	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the result.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		// DEFAULT flags insert line breaks into the encoded text.
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}
	boolean adshow_selectzip=true;

	// Admob Ads
	private void LoadAd() {
		try {
			// Admob Banner Ads
			admob_banner_view = findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);
			// Admob Inter Ads
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(AppHelper.admob_interstitial_ad_unit);
			interstitial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstitial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int i) {
				}

				@Override
				public void onAdClosed() {
					// Finishing when the ad closes makes the interstitial the last thing seen
					// before this screen goes away.
					super.onAdClosed();
					BackScreen();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BackPressedAd();
	}

	// Inter ADS
	private void BackPressedAd() {
		// With no ad object or no ad loaded yet, the screen finishes at once instead of waiting.
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		} else {

			BackScreen();
		}
	}

	protected void BackScreen() {
		finish();
	}
}
