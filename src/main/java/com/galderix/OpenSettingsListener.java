/*
 * Dialog button that cancels its dialog, then starts the system settings screen from the main
 * activity through the android.settings.SETTINGS intent action.
 */
package com.galderix;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSettingsListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	OpenSettingsListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// 启动Android系统的设置列表
		Intent intent = new Intent("android.settings.SETTINGS");
		activity.startActivity(intent);
	}
}
