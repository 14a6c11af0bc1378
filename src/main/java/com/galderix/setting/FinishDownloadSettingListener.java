package com.galderix.setting;

import android.view.View;

/**
 * Closes the download settings screen when its return button is tapped.
 */
class FinishDownloadSettingListener implements View.OnClickListener {
	final DownloadSettingActivity mActivity;

	FinishDownloadSettingListener(DownloadSettingActivity e) {
		mActivity = e;
	}

	public void onClick(View v) {
		mActivity.finish();
	}
}
