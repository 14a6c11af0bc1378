/*
 * Dialog button handler that simply dismisses the clicked dialog; no other work happens on the
 * click.
 */
package com.galderix.download;

import android.content.DialogInterface;

class DismissPromptListener implements DialogInterface.OnClickListener {

	private final ApkDownloadTask host;

	DismissPromptListener(ApkDownloadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
