/*
 * Click handler that asks the owning LocalLiveWallpaperActivity to show the tab kept in its
 * updateTab field.
 */
package com.galderix.live;

import android.view.View;

class LiveThirdOptionListener implements View.OnClickListener {
	final LocalLiveWallpaperActivity activity;

	LiveThirdOptionListener(LocalLiveWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTab(activity.updateTab);
	}
}
