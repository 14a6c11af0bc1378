/*
 * Handles the more-settings screen's messages on its handler thread. Codes 1 and 2 finish clearing
 * the album and the thumbnail cache: they close the progress dialog and show a toast. Code 3, sent
 * by ClearAlbumListener, only shows a "no wallpaper" toast, and any other code is ignored.
 */
package com.galderix.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galderix.R;

class MoreSettingHandler extends Handler {
	final MoreSettingActivity activity;

	MoreSettingHandler(MoreSettingActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Expects the sender to have set up progressDialog before posting code 1; code 2 needs
			// the same.
			activity.progressDialog.dismiss();
			Log.d("GaldeRix", "Local Album cleared");
			Toast.makeText(activity.context,
					R.string.toast_local_album_cleaned,
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			activity.progressDialog.dismiss();
			Log.d("GaldeRix", "Thumb image cache cleared");
			Toast.makeText(activity.context,
					R.string.toast_local_cache_cleaned,
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity.context,
					R.string.toast_local_album_no_wallpaper_all,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
