/*
 * Opens the more-settings screen from the main settings list.
 */
package com.galderix.setting;

import android.content.Intent;
import android.view.View;

class OpenMoreSettingListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenMoreSettingListener(SettingsActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		Intent moreIntent = new Intent();
		// Explicit intent aimed at MoreSettingActivity in this app.
		moreIntent.setClass(activity.context, MoreSettingActivity.class);
		activity.startActivity(moreIntent);
	}
	
}
