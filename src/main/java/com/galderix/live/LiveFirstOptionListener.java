/*
 * Click handler that asks the owning LocalLiveWallpaperActivity to show the tab kept in its
 * installedTab field.
 */
package com.galderix.live;

import android.view.View;

class LiveFirstOptionListener implements View.OnClickListener {
	final LocalLiveWallpaperActivity activity;

	LiveFirstOptionListener(LocalLiveWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTab(activity.installedTab);
	}
}
