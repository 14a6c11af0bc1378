/*
 * Click handler that opens HelpActivity from the settings activity. FLAG_ACTIVITY_SINGLE_TOP
 * reuses an instance already at the top of the task instead of stacking a second one.
 */
package com.galderix.setting;

import android.content.Intent;
import android.view.View;

/**
 * @file com.galderix.setting/OpenHelpListener.java
 */
class OpenHelpListener implements View.OnClickListener {

  final SettingsActivity activity;

  OpenHelpListener(final SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    final Intent intent = new Intent();
    intent.setClass(this.activity.context, HelpActivity.class);
    this.activity.startActivity(intent
        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
  }

}
