/*
 * Web navigation screen starting at a fixed base address plus buildQuery's result. It logs that
 * address and reports pause and resume to MobclickAgent, logging any analytics error through
 * HotLog.
 */
package com.galderix.navigation;

import android.util.Log;

import com.galderix.util.HotLog;
import com.umeng.analytics.MobclickAgent;

public class NavigationHome extends WebNavigationActivity {
	@Override
	public String getStartUrl() {
		String url = "http://wallpaper.example/h5/" + buildQuery();
		Log.e("navigation", url);
		return url;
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
