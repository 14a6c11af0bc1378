/*
 * Consumes every touch that reaches the overlay by returning true, so none passes through to the
 * tabs beneath.
 */
package com.galderix.navigation;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final TabbedNavigationActivity owner;

	TouchBlockListener(TabbedNavigationActivity activity) {
		owner = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
