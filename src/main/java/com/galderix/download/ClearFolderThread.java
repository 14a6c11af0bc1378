/*
 * Waits three seconds, then runs a media sync at most once per marker value by storing the marker
 * in preferences under FOLDER_CLEARED. A later thread built with the same marker only logs and
 * does nothing. An interrupt during the wait ends the thread without syncing.
 */
package com.galderix.download;

import android.content.Context;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;

public class ClearFolderThread extends Thread {

  private Context context;
  private int clearMarker;

  public ClearFolderThread(Context context, int marker) {
    this.context = context;
    this.clearMarker = marker;
  }

  @Override
  public void run() {
    try {
      // wait before touching the folder
      Thread.sleep(3000);
    } catch(InterruptedException e) {
      HotLog.logError(e);
      return;
    }
    HotLog.logInfo(this, "run", "start");
    // The stored default is 0, so a marker of 0 counts as already handled on a fresh install. The
    // marker is saved before syncing, so a sync that fails is not retried for that marker.
    if(Prefs.getInstance().getInt(context, "FOLDER_CLEARED", 0) == clearMarker) {
      HotLog.logInfo(this, "run", "nothing");
    } else {
      Prefs.getInstance().putInt(context, "FOLDER_CLEARED", clearMarker);
      MediaStorage.getInstance().syncMedia(context);
    }
  }
}
