/*
 * Dialog button handler that dismisses the dialog it was clicked in and does nothing else on any
 * button.
 */
package com.galderix.download;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	private final ApkDownloadTask host;

	DismissDialogListener(ApkDownloadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
