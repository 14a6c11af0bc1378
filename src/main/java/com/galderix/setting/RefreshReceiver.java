/*
 * Broadcast receiver bound to a UMBannerActivity; it calls that activity's loadAds on every
 * broadcast it receives, whatever the intent holds.
 */
package com.galderix.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the exchange SDK's refresh broadcast, loads the promotion wall again.
 */
class RefreshReceiver extends BroadcastReceiver {
	final UMBannerActivity activity;

	RefreshReceiver(UMBannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadAds();
	}
}
