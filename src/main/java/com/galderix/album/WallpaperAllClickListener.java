/*
 * Tab click handler that switches LocalWallpaperActivity to its local gallery panel through
 * showPage, hiding the panel shown before.
 */
package com.galderix.album;

import android.view.View;

class WallpaperAllClickListener implements View.OnClickListener {
	final LocalWallpaperActivity activity;
	WallpaperAllClickListener(LocalWallpaperActivity a) {this.activity = a;}
	@Override
	public void onClick(View v) {
		activity.showPage(activity.allPage);
	}
}
