/*
 * Toggles syncing of downloads with favourites: inverts the checkbox, writes "SYNC_DOWNLOAD" and
 * switches the summary text to match.
 */
package com.galderix.setting;

import android.view.View;

import com.galderix.R;
import com.galderix.wallpaper.Prefs;

class SyncDownloadListener implements android.view.View.OnClickListener {
	final DownloadSettingActivity activity;

	SyncDownloadListener(DownloadSettingActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		// Checked means sync was on, so the tap turns it off; preference, checkbox and summary
		// change together.
		if (activity.syncCheckBox.isChecked()) {
			Prefs.getInstance().putBoolean(activity.context, "SYNC_DOWNLOAD", false);
			activity.syncCheckBox.setChecked(false);
			activity.syncTip.setText(R.string.settings2_is_sync_favorite_summary_off);
		} else {
			Prefs.getInstance().putBoolean(activity.context, "SYNC_DOWNLOAD", true);
			activity.syncCheckBox.setChecked(true);
			activity.syncTip.setText(R.string.settings2_is_sync_favorite_summary_on);
		}
	}
}
