package com.galderix;

import android.view.View;

/**
 * Click handler that closes the cancel dialog and returns to the main screen.
 */
class MainCancelListener implements View.OnClickListener {
	/** Create new listener */
	MainCancelListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onClick(View v) {
		// The cancel dialog is closed first, then the main screen is shown.
		activity.cancelDialog.cancel();
		activity.showMainScreen();
	}
}
