/*
 * Keeps small settings by key in the app's default shared preferences, with a getter and a setter
 * for each value type. No method holds state; each call looks the preferences up again. Writes use
 * apply, so a following read sees the value at once while the disk write happens later. A value
 * must be read back with the type it was saved with.
 */
package com.altato.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in the default shared preferences.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns defaultValue when the key is absent. A key stored with a different type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static boolean getPreferences(Context context, String key, boolean defaultValue) {
		return preferences(context).getBoolean(key, defaultValue);
	}

	public static String getPreferences(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public static int getPreferences(Context context, String key, int defaultValue) {
		return preferences(context).getInt(key, defaultValue);
	}

	public static long getPreferences(Context context, String key, long defaultValue) {
		return preferences(context).getLong(key, defaultValue);
	}

	public static void savePreferences(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static void savePreferences(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	/** Takes int values too (GridSetPosition is saved as an int), so read them back as long. */
	public static void savePreferences(Context context, String key, long value) {
		preferences(context).edit().putLong(key, value).apply();
	}

	/**
	 * This has its own name because an int passed to savePreferences widens to the long overload.
	 * Read values saved here with the int getter.
	 */
	public static void savePreferencesInteger(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).apply();
	}
}
