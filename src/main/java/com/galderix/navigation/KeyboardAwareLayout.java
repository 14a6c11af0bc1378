/*
 * Root layout of the tabbed screen, reporting to its owner. It records each finger-down position,
 * later used as the overlay's shrink pivot. It also turns height changes over 200 px into messages
 * that hide or show the bottom bar.
 */
package com.galderix.navigation;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class KeyboardAwareLayout extends LinearLayout {
	final TabbedNavigationActivity owner;

	public KeyboardAwareLayout(TabbedNavigationActivity activity, Context context) {
		super(context);
		owner = activity;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			owner.recordTouch(ev);
		}
		// Returning false only observes the touch; children still receive it.
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i("Androidesk", "[" + this.getClass().getSimpleName() + "] <onSizeChanged> w: " + oldw + "->" + w + " h: " + oldh + "->" + h);
		// Layout grew: keyboard has been hidden
		if (h - oldh > 200 && oldh != 0) {
			Message m = new Message();
			m.what = 1;
			m.setTarget(owner.handler);
			m.sendToTarget();
		} else if (oldh - h > 200) {
			// Layout shrank: keyboard has been displayed
			Message m = new Message();
			// For example, 1200 to 700 px shrinks by 500, so message 0 hides the bar.
			m.what = 0;
			m.setTarget(owner.handler);
			m.sendToTarget();
		}
	}
}
