/*
 * Handler that redraws the activity's active tab when it receives message 19.
 */
package com.galderix.live;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final LocalLiveWallpaperActivity activity;
	RefreshHandler(LocalLiveWallpaperActivity localLiveWallpaperActivity)
	{
		super();
		activity = localLiveWallpaperActivity;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		// Any other message is ignored.
		if (message.what == 19) {
			activity.showTab(activity.activeTab);
		}
	}
}
