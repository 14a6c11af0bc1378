/*
 * Click handler that flips the manage-local checkbox, writes the new state to the
 * LOCAL_ALBUMS_MANAGED preference, and sets the tip text to the matching on or off summary.
 */
package com.galderix.setting;

import android.view.View;

import com.galderix.R;
import com.galderix.wallpaper.Prefs;

/**
 * @file com.galderix.setting/LocalAlbumsToggleListener.java
 */
class LocalAlbumsToggleListener implements View.OnClickListener {
  
  final MoreSettingActivity activity;
  
  LocalAlbumsToggleListener(final MoreSettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    // The branch uses the state before the click. A checked box is turned off and false is stored;
    // an unchecked box is turned on and true is stored.
    if (this.activity.manageLocalCheckBox.isChecked()) {
      Prefs.getInstance().putBoolean(this.activity.context,
          "LOCAL_ALBUMS_MANAGED", false);
      this.activity.manageLocalCheckBox.setChecked(false);
      this.activity.manageLocalTip
          .setText(R.string.settings2_is_manage_local_picture_summary_off);
    } else {
      Prefs.getInstance().putBoolean(this.activity.context,
          "LOCAL_ALBUMS_MANAGED", true);
      this.activity.manageLocalCheckBox.setChecked(true);
      this.activity.manageLocalTip
          .setText(R.string.settings2_is_manage_local_picture_summary_on);
    }
  }
  
}
