package com.galderix.album;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final LocalWallpaperActivity activity;

    ClearCacheConfirmListener(LocalWallpaperActivity localwallpaperactivity) {
        activity = localwallpaperactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is dismissed first, then the running favourites sync is cancelled.
        dialoginterface.dismiss();
        activity.application.getWallpaperDownloader().cancelTask();
    }
}
