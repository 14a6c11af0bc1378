/*
 * Opens the platform package installer for a downloaded live wallpaper APK when the user accepts
 * the install prompt.
 */
package com.galderix.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galderix.live.LocalLiveApk;

class InstallListener implements android.content.DialogInterface.OnClickListener {

    final LiveWallpaperManager manager;
    final LocalLiveApk apk;
    final Context context;

    InstallListener(LiveWallpaperManager manager, LocalLiveApk apk, Context context) {
        this.manager = manager;
        this.apk = apk;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // The file Uri together with the APK MIME type lets the installer handle the intent. The
        // cast below requires the dialog's context to be an Activity.
        i.setDataAndType(Uri.fromFile(apk.getFile()), "application/vnd.android.package-archive");
        ((Activity) context).startActivityForResult(i, 0);
    }
}
