/*
 * Click handler that flips the send-diagnosis checkbox and stores the inverse in the
 * DISABLE_DIAGNOSIS preference, so a checked box means the flag is false.
 */
package com.galderix.setting;

import android.view.View;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;

/**
 * @file com.galderix.setting/DiagnosisToggleListener.java
 */
class DiagnosisToggleListener implements View.OnClickListener {
  
  final MoreSettingActivity activity;
  
  DiagnosisToggleListener(final MoreSettingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    // The branch uses the state before the click. A checked box becomes unchecked and the flag is
    // set to true; an unchecked box does the reverse.
    if (this.activity.sendDiagnosisCheckBox.isChecked()) {
      Prefs.getInstance().putBoolean(this.activity.context,
          "DISABLE_DIAGNOSIS", true);
      this.activity.sendDiagnosisCheckBox.setChecked(false);
      // Logs the negated stored flag, which matches the new checkbox state when the write took
      // effect.
      HotLog.logInfo(
          this,
          "checkbox",
          String.valueOf(!Prefs.getInstance().getBoolean(
              this.activity.context, "DISABLE_DIAGNOSIS", false)));
    } else {
      Prefs.getInstance().putBoolean(this.activity.context,
          "DISABLE_DIAGNOSIS", false);
      this.activity.sendDiagnosisCheckBox.setChecked(true);
      HotLog.logInfo(
          this,
          "checkbox",
          String.valueOf(!Prefs.getInstance().getBoolean(
              this.activity.context, "DISABLE_DIAGNOSIS", false)));
    }
    
  }
  
}
