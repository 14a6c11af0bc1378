/*
 * Web page screen whose start address is the "page_url" config parameter followed by the query
 * buildQuery derives from it. It sets its title after the base onCreate and reports pause and
 * resume to MobclickAgent.
 */
package com.galderix.navigation;

import android.os.Bundle;

import com.galderix.util.ConfigUtil;
import com.galderix.util.HotLog;
import com.galderix.webview.BaseWebActivity;
import com.umeng.analytics.MobclickAgent;

public class GoodsActivity extends BaseWebActivity {
	String pageUrl = "";
	String titleText = "不得姐";

	@Override
	public void initData() {
		// Until this runs, pageUrl is the empty string.
		pageUrl = ConfigUtil.getConfigParam(this, "page_url");
	}

	@Override
	public String getStartUrl() {
		return pageUrl + buildQuery(pageUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(titleText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics errors are logged through HotLog and never stop the pause.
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
