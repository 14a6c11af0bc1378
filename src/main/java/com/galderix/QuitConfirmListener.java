package com.galderix;

import android.content.DialogInterface;

import com.galderix.util.HotLog;

/**
 * Click on OK of quit confirm dialog
 */
class QuitConfirmListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	QuitConfirmListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismiss and log first, so quit is the last step of this click.
		dialog.dismiss();
		HotLog.logInfo(activity, "quitDialog", "quit");
		activity.quit();
	}
}
