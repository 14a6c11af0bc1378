/*
 * Opens the download settings screen from the main settings list.
 */
package com.galderix.setting;

import android.content.Intent;
import android.view.View;

class OpenDownloadSettingListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenDownloadSettingListener(SettingsActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		Intent downloadIntent = new Intent();
		// Explicit intent aimed at DownloadSettingActivity in this app.
		downloadIntent.setClass(activity.context, DownloadSettingActivity.class);
		activity.startActivity(downloadIntent);
	}
	
}
