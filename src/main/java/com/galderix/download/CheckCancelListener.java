/*
 * Cancel-button handler for UpdateCheckTask's progress dialog. cancel(false) does not interrupt
 * the worker thread, so the task stops only at its own isCancelled checks.
 */
package com.galderix.download;

import android.content.DialogInterface;

class CheckCancelListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;

	CheckCancelListener(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancel(false);
	}
}
