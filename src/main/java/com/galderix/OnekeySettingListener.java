package com.galderix;

import android.content.DialogInterface;

import com.galderix.wallpaper.Prefs;

/**
 * 用户选择安装方式后的回调
 */
class OnekeySettingListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	OnekeySettingListener(OnekeyWallpaperActivity a, int which) {
		this.activity = a;
		// The choice is fixed when the listener is built, one per option. The dialog's which
		// argument is ignored.
		this.choice = which;
	}

	/** Current onekey wallpaper activity */
	final OnekeyWallpaperActivity activity;
	final int choice;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// The choice is saved before runOnekeyFromSetting runs.
		Prefs.getInstance().putInt(activity.context, "ONEKEY_SETTING", choice);
		activity.runOnekeyFromSetting();
	}
}
