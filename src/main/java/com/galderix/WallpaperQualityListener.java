/*
 * Dialog button that cancels the dialog and saves WALLPAPER_QUALITY as 1, whichever button was
 * pressed. It then reloads the current tab's page when that tab is a web navigation activity.
 */
package com.galderix;

import android.app.Activity;
import android.content.DialogInterface;

import com.galderix.navigation.WebNavigationActivity;
import com.galderix.wallpaper.Prefs;

class WallpaperQualityListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	WallpaperQualityListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		// 保存配置
		Prefs.getInstance().putInt(activity.hostContext, "WALLPAPER_QUALITY", 1);
		// 刷新当前页面
		Activity currentActivity = activity.getLocalActivityManager().getCurrentActivity();

		// Any other current activity, or none, is left as it is.
		if (currentActivity != null && currentActivity instanceof WebNavigationActivity) {
			((WebNavigationActivity) currentActivity).reloadPage();
		}
	}
}
