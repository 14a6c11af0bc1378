/*
 * Click handler that asks the owning LocalLiveWallpaperActivity to show the tab kept in its
 * notInstalledTab field.
 */
package com.galderix.live;

import android.view.View;

class LiveSecondOptionListener implements View.OnClickListener {
	final LocalLiveWallpaperActivity activity;

	LiveSecondOptionListener(LocalLiveWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTab(activity.notInstalledTab);
	}
}
