package com.galderix.live;

import android.view.View;

/**
 * Applies the currently selected wallpaper through the manager's controller.
 */
class LiveApplyListener implements View.OnClickListener {
	final LocalLiveWallpaperActivity activity;

	LiveApplyListener(LocalLiveWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.manager.getController().applyWallpaper(activity.selectedWallpaper);
	}
}
