/*
 * Dialog button that makes the main activity select tab 5, whichever button was pressed. The
 * dialog is not closed here.
 */
package com.galderix;

import android.content.DialogInterface;

class ShowTabListener implements DialogInterface.OnClickListener {
	/** Create new listener */
	ShowTabListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectTab(5);
	}
}
