/*
 * Click handler that shows a single-choice dialog built from the activity's fromOptions, with
 * fromMode preselected. Picking an item is handled by OneClickChoiceSelectListener.
 */
package com.galderix.setting;

import android.app.AlertDialog;
import android.view.View;

import com.galderix.R;

/**
 * @file com.galderix.setting/ShowOneClickChoiceListener.java
 */
class ShowOneClickChoiceListener implements View.OnClickListener {
  
  final OneClickSettingActivity activity;
  
  ShowOneClickChoiceListener(final OneClickSettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View view) {
    // The OK button has no listener, so it only closes the dialog; the choice is already saved
    // when an item is picked.
    new AlertDialog.Builder(this.activity)
        .setTitle(R.string.settings2_onekey_from_title)
        .setSingleChoiceItems(this.activity.fromOptions,
            this.activity.fromMode, new OneClickChoiceSelectListener(this))
        .setPositiveButton(R.string.ok, null).create().show();
  }
  
}
