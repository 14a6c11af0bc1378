package com.galderix;

import android.content.DialogInterface;

import com.galderix.util.HotLog;

/**
 * Click on cancel of quit confirm dialog
 */
class QuitCancelListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	QuitCancelListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses and logs. The app keeps running, unlike QuitConfirmListener, which calls
		// quit.
		dialog.dismiss();
		HotLog.logInfo(activity, "quitDialog", "cancel");
	}
}
