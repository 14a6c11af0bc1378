/*
 * Click handler that starts an update check. It builds an UpdateCheckTask from the activity
 * context, the app's current version code and false as the third argument, then runs it with
 * execute.
 */
package com.galderix.setting;

import android.view.View;

import com.galderix.download.UpdateCheckTask;
import com.galderix.wallpaper.AppVersionInfo;

/**
 * @file com.galderix.setting/StartUploadListener.java
 */
class StartUploadListener implements View.OnClickListener {
  
  final SettingsActivity activity;
  
  StartUploadListener(final SettingsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    UpdateCheckTask task = new UpdateCheckTask(this.activity.context,
        AppVersionInfo.getInstance().getVersionCode(this.activity.context),
        false);
    task.execute();
  }
  
}
