/*
 * Dialog button handler that cancels the held ApkDownloadTask with cancel(true), whatever button
 * or dialog triggered the click.
 */
package com.galderix.download;

import android.content.DialogInterface;

class CancelTaskClickListener implements DialogInterface.OnClickListener {

	private final ApkDownloadTask host;

	CancelTaskClickListener(ApkDownloadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.cancel(true);
	}
}
