package com.galderix.live;

import android.view.View;

/**
 * Opens the system's live wallpaper picker, where the user applies one.
 */
class LiveApplyListener implements View.OnClickListener {
	final LocalLiveWallpaperActivity activity;

	LiveApplyListener(LocalLiveWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.application.getLiveWallpaperManager().openLiveWallpaperPicker(activity);
	}
}
