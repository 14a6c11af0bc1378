/*
 * Click handler that closes the more-settings activity by calling finish on it and holds no other
 * state.
 */
package com.galderix.setting;

import android.view.View;

/**
 * @file com.galderix.setting/FinishMoreSettingListener.java
 */
class FinishMoreSettingListener implements View.OnClickListener {
  
  final MoreSettingActivity activity;
  
  FinishMoreSettingListener(final MoreSettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    this.activity.finish();
  }
  
}
