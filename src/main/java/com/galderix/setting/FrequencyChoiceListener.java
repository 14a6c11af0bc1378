/*
 * Handles a pick in the frequency dialog: stores the chosen row index on the activity and in the
 * "FREQUENCY_CHANGED" preference, then reschedules the auto-change alarm with the matching value
 * from frequencyValues.
 */
package com.galderix.setting;

import android.content.DialogInterface;

import com.galderix.receiver.AutoWallpaperReceiver;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;

class FrequencyChoiceListener implements
		android.content.DialogInterface.OnClickListener {
	final AutoChangeSettingActivity activity;

	FrequencyChoiceListener(AutoChangeSettingActivity act) {
		this.activity = act;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the row index in the dialog, so its rows must follow the order of
		// frequencyValues.
		activity.frequencyIndex = which;

		HotLog.logInfo(activity, "mPosition", String.valueOf(activity.frequencyIndex));
		// frequencyIndex is an Integer, so it is unboxed for putInt.
		Prefs.getInstance().putInt(activity.context, "FREQUENCY_CHANGED", activity.frequencyIndex.intValue());

		// The alarm is replaced right away, without waiting for the dialog to close.
		AutoWallpaperReceiver
				.scheduleAlarm(activity.context,
						activity.frequencyValues[activity.frequencyIndex]);
	}
}
