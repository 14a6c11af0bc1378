/*
 * Tab click handler that switches LocalWallpaperActivity to its used-wallpaper panel through
 * showPage, hiding the panel shown before.
 */
package com.galderix.album;

import android.view.View;

class WallpaperUsedClickListener implements View.OnClickListener {
	final LocalWallpaperActivity activity;
	WallpaperUsedClickListener(LocalWallpaperActivity a) {this.activity = a;}
	@Override
	public void onClick(View v) {
		activity.showPage(activity.usedPage);
	}
}
