/*
 * Dialog button handler that closes the clicked dialog first and only then calls installApk on the
 * held ApkDownloadTask.
 */
package com.galderix.download;

import android.content.DialogInterface;

class DismissAndRunListener implements DialogInterface.OnClickListener {

	private final ApkDownloadTask host;

	DismissAndRunListener(ApkDownloadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		host.installApk();
	}
}
