/*
 * Closes the "need wallpapers" alert when its OK button is pressed; the stored
 * AutoChangeClickListener is kept but not used.
 */
package com.galderix.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final AutoChangeClickListener listener;

	DismissDialogListener(AutoChangeClickListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
};
