/*
 * Background thread that removes each album entry from the media store. It then sends message code
 * 1 to the settings activity's handler, and finally deletes the files directly inside the cache
 * directory.
 */
package com.galderix.setting;

import android.os.Bundle;
import android.os.Message;

import com.galderix.album.LocalImageEntry;

import java.io.File;
import java.util.Iterator;

/**
 * @file com.galderix.setting/ClearCacheThread.java
 */
class ClearCacheThread extends Thread {

  final ClearCacheConfirmListener host;

  ClearCacheThread(final ClearCacheConfirmListener host) {
    super();
    this.host = host;
  }

  @Override
  public void run() {
    final Message msg = new Message();
    final Bundle data = new Bundle();

    for (Iterator it = this.host.albums.iterator(); it.hasNext();) {
      LocalImageEntry entry = (LocalImageEntry) it.next();
      entry.removeFromMediaStore(this.host.host.moreSettingActivity.context);
    }
    // The message is sent before the cache files are deleted, so the handler can run while
    // deletion is still in progress.
    msg.what = 1;
    msg.setData(data);
    msg.setTarget(this.host.host.moreSettingActivity.handler);
    msg.sendToTarget();

    for (File file : this.host.cacheDir.listFiles()) {
      file.delete();
    }
  }

}
