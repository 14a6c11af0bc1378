/*
 * Click handler that finishes the owning LocalLiveWallpaperActivity, closing that screen.
 */
package com.galderix.live;

import android.view.View;

class LiveCloseListener implements View.OnClickListener {
	final LocalLiveWallpaperActivity activity;

	LiveCloseListener(LocalLiveWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
