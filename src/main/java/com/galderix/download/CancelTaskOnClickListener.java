/*
 * Dialog button handler with the same effect as CancelTaskClickListener: any click calls
 * cancel(true) on the held ApkDownloadTask.
 */
package com.galderix.download;

import android.content.DialogInterface;

class CancelTaskOnClickListener implements DialogInterface.OnClickListener {

	private final ApkDownloadTask host;

	CancelTaskOnClickListener(ApkDownloadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.cancel(true);
	}
}
