/*
 * Singleton over the default SharedPreferences with typed getters and setters. Each call takes a
 * Context and looks up the preferences anew. Each setter opens its own editor and commits
 * synchronously, so a written value can be read as soon as the call returns.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A lazily created singleton over the default shared preferences. Every write is committed at
 * once.
 */
public class Prefs {

	/**
	 * Created on the first getInstance call; the class holds no other state, so callers share one
	 * stateless instance.
	 */
	private static Prefs instance = null;

	private Prefs() {
	}

	public static Prefs getInstance() {
		if (instance == null) {
			synchronized (Prefs.class) {
				if (instance == null) {
					instance = new Prefs();
				}
			}
		}
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public void putBoolean(Context context, String key, boolean value) {
		// commit writes on the calling thread and returns whether it worked; the result is dropped
		// here, as in every setter.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
