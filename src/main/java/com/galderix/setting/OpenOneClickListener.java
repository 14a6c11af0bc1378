/*
 * Opens the one-click wallpaper settings screen from the main settings list.
 */
package com.galderix.setting;

import android.content.Intent;
import android.view.View;

class OpenOneClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenOneClickListener(SettingsActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		Intent oneClickIntent = new Intent();
		// Explicit intent aimed at OneClickSettingActivity in this app.
		oneClickIntent.setClass(activity.context, OneClickSettingActivity.class);
		activity.startActivity(oneClickIntent);
	}
	
}
