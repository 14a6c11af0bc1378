/*
 * Click handler that closes the one-click settings activity by calling finish on it and holds no
 * other state.
 */
package com.galderix.setting;

import android.view.View;

/**
 * @file com.galderix.setting/FinishOneClickListener.java
 */
class FinishOneClickListener implements View.OnClickListener {
  
  final OneClickSettingActivity activity;
  
  FinishOneClickListener(final OneClickSettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    this.activity.finish();
  }
  
}
