/*
 * Confirm handler on the album screen. It stores LOCAL_ALBUMS_MANAGED as true in the shared Prefs
 * and then shows the activity's album page.
 */
package com.galderix.album;

import android.view.View;

import com.galderix.wallpaper.Prefs;

class ConfirmClickListener implements View.OnClickListener {
	final LocalAlbumActivity activity;

	ConfirmClickListener(LocalAlbumActivity localalbumactivity) {
		this.activity = localalbumactivity;
	}

	@Override
	public void onClick(View view) {
		Prefs.getInstance().putBoolean(this.activity.context, "LOCAL_ALBUMS_MANAGED", true);
		this.activity.showPage(this.activity.albumPage);
	}
}
