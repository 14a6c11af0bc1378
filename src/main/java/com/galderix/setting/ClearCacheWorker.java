/*
 * Background thread for the clear-cache button. It empties the storage temp directory, deletes two
 * WebView databases through the app context, then sends message code 2 to the settings activity's
 * handler.
 */
package com.galderix.setting;

import android.os.Bundle;
import android.os.Message;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;

import java.io.File;

/**
 * @file com.galderix.setting/ClearCacheWorker.java
 */
class ClearCacheWorker extends Thread {
  
  final ClearCacheClickListener owner;
  
  ClearCacheWorker(final ClearCacheClickListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    Message msg = new Message();
    Bundle data = new Bundle();

    File tmpDir = MediaStorage.getInstance().getTempDir();
    // A null temp directory skips only the file step. An exception during clearing is logged, and
    // the databases are still deleted and the message is still sent.
    if (tmpDir != null) {
      try {
        this.owner.clearDirectory(tmpDir);
      } catch (Exception ex) {
        HotLog.logError(ex);
      }
    }
    this.owner.activity.context.deleteDatabase("webview.db");
    this.owner.activity.context
        .deleteDatabase("webviewCache.db");

    msg.what = 2;
    msg.setData(data);
    msg.setTarget(this.owner.activity.handler);
    msg.sendToTarget();
    return;
  }
  
}
