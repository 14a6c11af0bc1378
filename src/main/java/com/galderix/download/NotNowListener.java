/*
 * Negative-button handler of the update dialog. It only logs the refusal; the dialog closes and
 * nothing is downloaded.
 */
package com.galderix.download;

import android.content.DialogInterface;

import com.galderix.util.HotLog;

class NotNowListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;

	NotNowListener(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HotLog.logInfo(task, "onPostExecute", "user say not now");
	}

}
