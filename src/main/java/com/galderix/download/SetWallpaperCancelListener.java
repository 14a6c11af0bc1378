/*
 * Cancel-button handler for SetWallpaperTask's progress dialog; the click calls cancel(true),
 * which doInBackground notices through its isCancelled() checks.
 */
package com.galderix.download;

import android.content.DialogInterface;

class SetWallpaperCancelListener implements DialogInterface.OnClickListener {
	private final SetWallpaperTask task;

	SetWallpaperCancelListener(SetWallpaperTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancel(true);
	}
};
