/*
 * Handles the cancel button of the install prompt for an already downloaded APK by only closing
 * the dialog.
 */
package com.galderix.wallpaper;

import android.content.DialogInterface;

class CancelInstallListener implements android.content.DialogInterface.OnClickListener {

    final LiveWallpaperManager manager;

    CancelInstallListener(LiveWallpaperManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
