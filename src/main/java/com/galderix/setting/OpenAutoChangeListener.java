/*
 * Opens the auto-change wallpaper settings screen from the main settings list.
 */
package com.galderix.setting;

import android.content.Intent;
import android.view.View;

class OpenAutoChangeListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenAutoChangeListener(SettingsActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		Intent autoChangeIntent = new Intent();
		// Explicit intent aimed at AutoChangeSettingActivity in this app.
		autoChangeIntent.setClass(activity.context, AutoChangeSettingActivity.class);
		activity.startActivity(autoChangeIntent);
	}
	
}
