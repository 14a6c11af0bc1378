/*
 * Opens the frequency dialog on the auto-change screen; the activity must build frequencyDialog
 * before this row can be tapped.
 */
package com.galderix.setting;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {
	final AutoChangeSettingActivity activity;

	ShowDialogListener(AutoChangeSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.frequencyDialog.show();
	}
}
