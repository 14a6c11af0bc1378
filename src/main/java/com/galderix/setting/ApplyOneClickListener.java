/*
 * Click handler that rebuilds the one-click shortcut: it removes the activity's old shortcuts
 * first, then creates a new one.
 */
package com.galderix.setting;

import android.view.View;

/**
 * @file com.galderix.setting/ApplyOneClickListener.java
 */
class ApplyOneClickListener implements View.OnClickListener {
  
  final OneClickSettingActivity activity;
  
  ApplyOneClickListener(final OneClickSettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    this.activity.removeOldShortcuts();
    this.activity.createShortcut();
  }
  
}
