/*
 * Callback for the source choice. It logs the picked index, then saves it as ONEKEY_FROM in the
 * preferences through the onekey activity's context. It does not close the dialog itself.
 */
package com.galderix;

import android.content.DialogInterface;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;

/**
 * 用户选择来源后的回调
 */
class OnekeyFromListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	OnekeyFromListener(OnekeyWallpaperActivity a) {
		this.activity = a;
	}

	/** Current onekey wallpaper activity */
	final OnekeyWallpaperActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HotLog.logInfo(activity, "onClick", "" + which);
		Prefs.getInstance().putInt(activity.context, "ONEKEY_FROM", which);
	}
}
