/*
 * Turns KeyboardAwareLayout's messages into bottom bar visibility: 0 hides the bar, 1 shows it,
 * and any other value is ignored.
 */
package com.galderix.navigation;

import android.os.Handler;
import android.os.Message;

class TabSwitchHandler extends Handler {
	final TabbedNavigationActivity owner;

	TabSwitchHandler(TabbedNavigationActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.setBottomBarVisible(false);
			break;
		case 1:
			owner.setBottomBarVisible(true);
			break;
		default:
			break;
		}
	}
}
