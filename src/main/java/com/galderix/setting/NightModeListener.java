/*
 * Toggles night mode: inverts the checkbox and writes the new state to the "NIGHT_MODE"
 * preference.
 */
package com.galderix.setting;

import android.view.View;

import com.galderix.wallpaper.Prefs;

class NightModeListener implements View.OnClickListener {
	final AutoChangeSettingActivity activity;

	NightModeListener(AutoChangeSettingActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		// The checkbox is the source of the current state: checked means night mode was on, so the
		// tap turns it off.
		if (activity.nightModeCheckBox.isChecked()) {
			Prefs.getInstance().putBoolean(activity.context, "NIGHT_MODE", false);
			activity.nightModeCheckBox.setChecked(false);
		} else {
			Prefs.getInstance().putBoolean(activity.context, "NIGHT_MODE", true);
			activity.nightModeCheckBox.setChecked(true);
		}
	}
}
