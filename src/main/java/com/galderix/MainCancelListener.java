package com.galderix;

import android.view.View;

/**
 * Tap on the splash: stops the splash timer and fades the splash out at once.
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
		// The timer is stopped first, so it cannot start a second fade.
		activity.splashTimer.cancel();
		activity.fadeOutSplash();
	}
}
