/*
 * Clears the local wallpaper album from the more-settings screen. With no images in the storage
 * directory, it posts message code 3 to the activity's handler, which shows a "no wallpaper"
 * toast, and deletes any files left in the directory. Otherwise it opens a confirmation dialog
 * whose OK button hands the image list and directory to ClearCacheConfirmListener.
 */
package com.galderix.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;

import java.io.File;
import java.util.List;

class ClearAlbumListener implements View.OnClickListener {
	final MoreSettingActivity moreSettingActivity;

	ClearAlbumListener(MoreSettingActivity a) {
		moreSettingActivity = a;
	}

	public void onClick(View v) {
		File localStorageDir = MediaStorage.getInstance().getImageDir();

		// With no image directory the click does nothing at all.
		if (localStorageDir != null) {
			Message msg = new Message();
			Bundle data = new Bundle();
			List images = ImageUtils.getImagesInDir(moreSettingActivity.context, 
					localStorageDir);

			if (images.size() == 0) {
				HotLog.logWarn(moreSettingActivity, "onClick", "no local wallpapers");
				// Code 3 is the one MoreSettingHandler answers with a toast and no progress
				// dialog; the bundle is empty.
				msg.what = 3;
				msg.setData(data);
				msg.setTarget(moreSettingActivity.handler);
				// The message is only queued, so the toast shows after this method returns, even
				// though the deletes below run first.
				msg.sendToTarget();
				// no wallpapers found; delete whatever files remain in the directory
				for (File toDel : localStorageDir.listFiles()) {
					// Each file is deleted one at a time; delete's boolean result is not checked,
					// so a failed delete goes unnoticed.
					toDel.delete();
				}

			} else {
				int id;

				// The warning text differs when auto change is on, since it relies on wallpapers
				// in this album.
				if (Prefs.getInstance().getBoolean(moreSettingActivity.context, "WALLPAPER_AUTO_CHANGED",
						false)) {
					id = R.string.alert_local_album_sure_to_be_cleaned_on;
				} else {
					id = R.string.alert_local_album_sure_to_be_cleaned;
				}

				// Cancel passes a null listener, so it only closes the dialog.
				new AlertDialog.Builder(moreSettingActivity)
						.setTitle(R.string.tip)
						.setMessage(id)
						.setPositiveButton(
								R.string.ok,
								new ClearCacheConfirmListener(this, images, localStorageDir))
						.setNegativeButton(R.string.cancel, null).create().show();

			}
		}

	}
}
