/*
 * Finishes the overlay's shrink animation: when it ends, the overlay is set GONE, so it no longer
 * draws or blocks touches. Start and repeat need nothing.
 */
package com.galderix.navigation;

import android.view.View;
import android.view.animation.Animation;

class OverlayHideListener implements Animation.AnimationListener {
	final TabbedNavigationActivity owner;

	OverlayHideListener(TabbedNavigationActivity activity) {
		owner = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.overlay.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
