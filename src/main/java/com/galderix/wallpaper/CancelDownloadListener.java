/*
 * Handles the cancel button of the download confirmation dialog by closing the dialog without
 * starting a download.
 */
package com.galderix.wallpaper;

import android.content.DialogInterface;

class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {

    final LiveWallpaperManager manager;

    CancelDownloadListener(LiveWallpaperManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
