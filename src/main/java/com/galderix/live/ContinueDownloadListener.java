/*
 * Button that only closes the download warning and leaves the running download alone.
 */
package com.galderix.live;

import android.content.DialogInterface;

class ContinueDownloadListener implements android.content.DialogInterface.OnClickListener {
	final LocalLiveWallpaperActivity activity;

	ContinueDownloadListener(LocalLiveWallpaperActivity owner)
	{
		activity = owner;
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
