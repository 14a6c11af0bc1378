/*
 * Dialog button handler that cancels the given wallpaper task with interruption allowed, so the
 * task ends through its cancelled path.
 */
package com.galderix.download;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final WallpaperTask wallpaperTask;

	CancelClickListener(WallpaperTask wallpaperTask) {
		this.wallpaperTask = wallpaperTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		wallpaperTask.cancel(true);
	}
}
