package com.zenratia.couplezip.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The lock screen's picture and zipper settings, kept in the default preferences.
 */
public class PreferencesValue {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The chosen design's mask key. "0" matches IMG_ZIP's default 0, so the lock screen has a mask
	 * before a design is chosen.
	 */
	public static String getzipItem(String key, Context context) {
		return prefs(context).getString(key, "0");
	}

	public static void setzipItem(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getIsGallery(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setIsGallery(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** The lock screen's picture, as Base64. */
	public static String getSelectItemName(String key, Context context) {
		return prefs(context).getString(key, "");
	}

	public static void setSelectItemName(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}
}
