package com.galderix.download;

import android.content.DialogInterface;

/**
 * Cancel button of the share dialog. It cancels the task and interrupts its thread.
 */
class ShareCancelListener implements DialogInterface.OnClickListener {

	private final ShareWallpaperTask task;

	ShareCancelListener(ShareWallpaperTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancel(true);
	}
}
