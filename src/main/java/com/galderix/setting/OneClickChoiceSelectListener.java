/*
 * Item handler for the one-click source dialog. The picked index becomes the activity's fromMode,
 * the tip text is refreshed, and the index is saved as ONEKEY_FROM.
 */
package com.galderix.setting;

import android.content.DialogInterface;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;

/**
 * @file com.galderix.setting/OneClickChoiceSelectListener.java
 */
class OneClickChoiceSelectListener implements DialogInterface.OnClickListener {
  
  final ShowOneClickChoiceListener owner;
  
  OneClickChoiceSelectListener(final ShowOneClickChoiceListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // which is the chosen item's position in fromOptions; for example, 0 is the first entry.
    this.owner.activity.fromMode = which;
    HotLog.logInfo(this.owner.activity, "onClick",
        "" + String.valueOf(this.owner.activity.fromMode));
    this.owner.activity.updateFromTips();
    Prefs.getInstance().putInt(this.owner.activity.context,
        "ONEKEY_FROM", this.owner.activity.fromMode);
  }
}
