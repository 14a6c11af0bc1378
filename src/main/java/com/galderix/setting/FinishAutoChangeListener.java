package com.galderix.setting;

import android.view.View;

/**
 * Closes the auto-change settings screen when its return button is tapped.
 */
class FinishAutoChangeListener implements View.OnClickListener {
	final AutoChangeSettingActivity activity;

	FinishAutoChangeListener(AutoChangeSettingActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
