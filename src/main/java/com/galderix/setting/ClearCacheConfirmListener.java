/*
 * Dialog button handler that starts clearing albums. It stores a progress dialog on the host's
 * settings activity, then starts a ClearCacheThread, which reads the albums list and cache
 * directory kept in this listener.
 */
package com.galderix.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.galderix.R;

import java.io.File;
import java.util.List;

/**
 * @file com.galderix.setting/ClearCacheConfirmListener.java
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
  
  final ClearAlbumListener host;
  final List albums;
  final File cacheDir;
  
  ClearCacheConfirmListener(final ClearAlbumListener host, final List albums,
      final File cacheDir) {
    this.host = host;
    this.albums = albums;
    this.cacheDir = cacheDir;
  }
  
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // The last two arguments make the dialog indeterminate and non-cancelable, so the user cannot
    // dismiss it while the thread runs.
    this.host.moreSettingActivity.progressDialog = ProgressDialog.show(
        this.host.moreSettingActivity.context, "", this.host.moreSettingActivity.getResources()
            .getString(R.string.toast_is_cleaning), true, false);
    new ClearCacheThread(this).start();
  }
  
}
