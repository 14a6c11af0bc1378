/*
 * Refreshes the frequency summary when the frequency dialog closes. It reads the index back from
 * the default SharedPreferences and shows the matching frequencyValues entry through the format
 * string.
 */
package com.galderix.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galderix.R;

class FrequencyDismissListener implements DialogInterface.OnDismissListener {
	final AutoChangeSettingActivity activity;

	FrequencyDismissListener(AutoChangeSettingActivity actvity) {
		this.activity = actvity;
	}

	public void onDismiss(DialogInterface dialog) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity.context);
		// When no value is stored the index falls back to 3, so frequencyValues needs at least
		// four entries, for example indexes 0 to 3.
		activity.frequencyIndex = prefs.getInt("FREQUENCY_CHANGED", 3);
		activity.frequencyTip.setText(String.format(activity.getResources()
				.getString(R.string.auto_change_wallpaper_Frequency),
				activity.frequencyValues[activity.frequencyIndex]));

	}
}
