package com.galderix.album;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final LocalWallpaperActivity activity;

    ClearCacheConfirmListener(LocalWallpaperActivity localwallpaperactivity) {
        activity = localwallpaperactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is dismissed first; the current page is cleared only when canClear returns
        // true.
        dialoginterface.dismiss();
        if (activity.pages.getCurrentPage().canClear()) {
            activity.pages.getCurrentPage().clear();
        }
    }
}
