/*
 * Click listener that does nothing, attached to the feedback row in SettingsActivity.
 */
package com.galderix.setting;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	EmptyClickListener(SettingsActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
	}
	
}
