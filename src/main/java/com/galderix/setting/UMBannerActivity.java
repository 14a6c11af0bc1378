/*
 * Shows exchange-list ads in a list under a container view. onCreate sets the layout, creates the
 * exchange manager with its report listener, registers a refresh receiver, then tries to load ads.
 * loadAds adds the ad views at most once, and only while the network is available. The receiver is
 * unregistered in onDestroy, and pause and resume report to analytics.
 */
package com.galderix.setting;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.view.ExchangeViewManager;

public class UMBannerActivity extends BaseActivity {
	private ExchangeViewManager exchangeManager;
	private ViewGroup adContainer;
	private ListView applyList;// the custom sub view is a list
	private boolean adPending = true;// ads are added only once
	/**
	 * Registered in initAds and unregistered in onDestroy, so the pair spans the activity's
	 * lifetime.
	 */
	private RefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the library's logging before anything else runs.
		Log.LOG = false;
		setContentView(R.layout.banner_activity);
		initAds();
		loadAds();
	}

	private void initAds() {

		adContainer = (ViewGroup) findViewById(R.id.ad);
		applyList = (ListView) findViewById(R.id.apply_list);

		ExchangeConstants.ONLY_CHINESE = false;// show apps which can be
												// applied in all countries

		exchangeManager = new ExchangeViewManager(this, null);
		BannerReportListener reportListener = new BannerReportListener(this);
		exchangeManager.setReportListener(reportListener);

		refreshReceiver = new RefreshReceiver(this);
		// Listens for the "android.sister.apply.refresh" broadcast through RefreshReceiver, which
		// holds this activity.
		registerReceiver(refreshReceiver, new IntentFilter(
				"android.sister.apply.refresh"));
	}

	/**
	 * Without network the flag stays true, so a later call can still add the views once a
	 * connection exists.
	 */
	final void loadAds() {
		if (DeviceUtil.isNetworkAvailable(this) && adPending) {
			// The flag is cleared before addView, so repeated calls never add the views twice.
			adPending = false;
			exchangeManager.addView(adContainer, applyList);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in initAds.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
