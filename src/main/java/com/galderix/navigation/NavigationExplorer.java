/*
 * Web navigation screen that starts at a fixed address plus buildQuery's result and logs that
 * address. It reports pause and resume to MobclickAgent, logging analytics errors through HotLog
 * instead of letting them escape.
 */
package com.galderix.navigation;

import android.util.Log;

import com.galderix.util.HotLog;
import com.umeng.analytics.MobclickAgent;

public class NavigationExplorer extends WebNavigationActivity {
	@Override
	public String getStartUrl() {
		Log.e("NavigationExplorer", "http://wallpaper.example/h5/recommend" + buildQuery());
		return "http://wallpaper.example/h5/recommend" + buildQuery();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}
}
