package com.galderix.setting;

import android.view.View;

/**
 * Closes the help screen when its return button is tapped.
 */
class FinishHelpListener implements View.OnClickListener {
	final HelpActivity mActivity;
	FinishHelpListener(HelpActivity act) {
		mActivity = act;
	}
	public void onClick(View v) {
		mActivity.finish();
	}
}
