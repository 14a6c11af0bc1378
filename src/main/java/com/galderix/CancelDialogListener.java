package com.galderix;

import android.content.DialogInterface;

/**
 * Cancel dialog listener
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	CancelDialogListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	/**
	 * Uses cancel rather than dismiss, so any cancel listener set on the dialog also runs.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
