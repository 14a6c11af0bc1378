/*
 * Click handler for one bar cell. It selects its stored tab index, then sends that index as a
 * message's what to the activity's tab handler when one exists.
 */
package com.galderix.navigation;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TabClickListener implements View.OnClickListener {
	final TabbedNavigationActivity owner;
	private int tabIndex;

	public TabClickListener(TabbedNavigationActivity activity, int i) {
		owner = activity;
		tabIndex = i;
	}

	@Override
	public void onClick(View v) {
		owner.selectTab(tabIndex);
		Handler h = owner.getTabHandler();
		if (h != null) {
			Message m = new Message();
			m.what = tabIndex;
			m.setTarget(h);
			m.sendToTarget();
		}
	}
}
