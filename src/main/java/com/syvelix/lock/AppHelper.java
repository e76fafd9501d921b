package com.syvelix.lock;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Holds app-wide values in static fields, so the two photo bitmaps live as long as the process.
 * rate_url ends in "id=" and needs a package name appended.
 */
public class AppHelper extends Application {

	
	 public static String roboto_font_path = "ROBOTO-MEDIUM.TTF";
	 public static String font_path = "Aller_Rg.ttf";
	 public static Bitmap bitmapPhoto1;
	 public static Bitmap bitmapPhoto2;
	 // The lock screen's text colour, set by NameSet's colour dialog.
	 public static int color;
	 
		//Admob Ads Unit
		public static String admob_interstitial_ad_unit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		//AppData Data Get Url
		public static String rate_url = "https://play.google.com/store/apps/details?id=";
		public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
		public static String home_static_url = "http://apps.example/homestatic.php";
		public static String market_app_url = "http://apps.example/hometopapp_left.php";
		public static String home_top_right_url = " ";

	@Override
	public void onCreate() {
		super.onCreate();
		// Starts from the colour NameSet saved last, black before any.
		color = PreferenceManager.getDefaultSharedPreferences(this).getInt("SET_NAME_COLOR", Color.BLACK);
	}
}
