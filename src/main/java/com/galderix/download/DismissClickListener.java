/*
 * Dialog button handler whose only effect is dismissing the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.galderix.download;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	private final ApkDownloadTask host;

	DismissClickListener(ApkDownloadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
