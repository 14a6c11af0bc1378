/*
 * Opens the local album screen from the main settings list.
 */
package com.galderix.setting;

import android.content.Intent;
import android.view.View;

import com.galderix.album.LocalAlbumActivity;

class OpenLocalAlbumListener implements View.OnClickListener {
	final SettingsActivity settingsActivity;

	OpenLocalAlbumListener(SettingsActivity a) {
		settingsActivity = a;
	}

	public void onClick(View v) {
		Intent albumIntent = new Intent();
		// Explicit intent to LocalAlbumActivity, a class in the album package.
		albumIntent.setClass(settingsActivity.context, LocalAlbumActivity.class);
		settingsActivity.startActivity(albumIntent);
	}
}
