/*
 * Ends the splash once its logo scale-out animation finishes: it logs, hides the splash view, then
 * starts the network check. Start and repeat events are ignored.
 */
package com.galderix;

import android.view.View;
import android.view.animation.Animation;

import com.galderix.util.HotLog;

/** Listener for splash screen logo scale-out animation */
class SplashAnimationListener implements Animation.AnimationListener {
	/** Create new listener */
	SplashAnimationListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		HotLog.logInfo(activity, "splashDone", "scaleout");
		// GONE rather than INVISIBLE, so the splash no longer takes layout space.
		activity.splashView.setVisibility(View.GONE);
		activity.checkNetwork();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
