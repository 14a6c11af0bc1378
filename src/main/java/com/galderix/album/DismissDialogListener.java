/*
 * Dialog button handler that only dismisses its dialog; onClick does not use the activity it
 * holds.
 */
package com.galderix.album;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final LocalWallpaperActivity activity;

    DismissDialogListener(LocalWallpaperActivity localwallpaperactivity) {
        activity = localwallpaperactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
