/*
 * Cancel-button handler for the wallpaper download dialog. cancel(true) may interrupt the worker,
 * and AsyncTask then calls onCancelled instead of onPostExecute.
 */
package com.galderix.download;

import android.content.DialogInterface;

class WallpaperCancelListener implements DialogInterface.OnClickListener {
	final WallpaperDownloadTask2 task;

	WallpaperCancelListener(WallpaperDownloadTask2 task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancel(true);
	}
}
