/*
 * Click handler that clears cached files. When storage is mounted, it shows a progress dialog on
 * the more-settings activity and starts a ClearCacheWorker, which calls back into clearDirectory
 * on its own thread. When storage is not mounted, it shows a toast and stops.
 */
package com.galderix.setting;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;

import java.io.File;

/**
 * @file com.galderix.setting/ClearCacheClickListener.java
 */
class ClearCacheClickListener implements View.OnClickListener {
  
  final MoreSettingActivity activity;
  
  ClearCacheClickListener(final MoreSettingActivity activity) {
    this.activity = activity;
  }
  
  /** Deletes the contents of a directory recursively. */
  public void clearDirectory(final File root) {
    if (root.exists()) {
      if (root.isDirectory()) {
        // Files are deleted directly. Each subdirectory is emptied first so that its own delete
        // can succeed, because a non-empty directory is not removed. The root directory itself is
        // kept.
        for (File f : root.listFiles()) {
          if (f.isFile()) {
            f.delete();
          } else if (f.isDirectory()) {
            clearDirectory(f);
            f.delete();
          }
        }
      }
    }
  }
  
  @Override
  public void onClick(final View v) {
    HotLog.logInfo(this, "clearCache", "start");
    
    if (MediaStorage.getInstance().isStorageMounted() == false) {
      Toast.makeText(this.activity.context, R.string.no_sdcard_found,
          Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.progressDialog = ProgressDialog.show(this.activity.context,
        "", this.activity.getResources()
            .getString(R.string.toast_is_cleaning), true, false);
    new ClearCacheWorker(this).start();
    
  }
  
}
