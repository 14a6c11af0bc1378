/*
 * Starts the live wallpaper download when the user confirms the dialog that the manager's
 * confirmDownload builds.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.content.DialogInterface;

import com.galderix.download.LiveWallpaperDownloadTask;

class ConfirmDownloadListener implements android.content.DialogInterface.OnClickListener {

    final LiveWallpaperManager manager;
    final Context context;
    final String url;
    final String fileName;

    ConfirmDownloadListener(LiveWallpaperManager manager, Context context, String url, String fileName) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // Storing the task in the manager is what makes confirmDownload and handleDownloadRequest
        // refuse new requests until clearDownloadTask resets it.
        manager.downloadTask = new LiveWallpaperDownloadTask(context, manager.handler, url, fileName, true);
        manager.downloadTask.execute();

    }
}
