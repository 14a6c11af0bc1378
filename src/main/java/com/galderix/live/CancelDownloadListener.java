/*
 * Dialog button that closes the dialog and calls cancel(true) on the live wallpaper manager's
 * download task.
 */
package com.galderix.live;

import android.content.DialogInterface;

class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {
	final LocalLiveWallpaperActivity activity;
	CancelDownloadListener(LocalLiveWallpaperActivity owner)
	{
		activity = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// Without a running task only the dismissal happens.
		if (activity.application.getLiveWallpaperManager().getDownloadTask() != null) {
			activity.application.getLiveWallpaperManager().getDownloadTask().cancel(true);
		}
	}

}
