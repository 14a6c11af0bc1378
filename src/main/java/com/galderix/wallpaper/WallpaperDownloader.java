/*
 * Starts favorite and sync tasks for static wallpapers. The single-image tasks run untracked,
 * while syncAll keeps its SyncPhotosTask in downloadTask. Only one full sync can therefore start
 * until clearTask resets the field.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.download.AddToSyncTask;
import com.galderix.download.CancelSyncTask;
import com.galderix.download.FavoriteSyncTask;
import com.galderix.download.SyncPhotosTask;

import java.io.File;
import java.util.List;

public class WallpaperDownloader {
    
    private Handler handler;

    private SyncPhotosTask downloadTask = null;
    
    public WallpaperDownloader(Handler handler) {
        this.handler = handler;
    }

    public synchronized void downloadWallpaper(Context context, int screenWidth, int screenHeight, 
            String fileNamePrefix, File localCacheFile) {
        // The width is doubled and the height kept, so a 720 x 1280 screen requests 1440 x 1280.
        int width = screenWidth * 2;
        int height = screenHeight;
        FavoriteSyncTask task = new FavoriteSyncTask(context, this, width, height, fileNamePrefix, localCacheFile);
        task.execute();
    }

    public synchronized void addFavorite(Context context, LocalImageEntry item) {
        AddToSyncTask task = new AddToSyncTask(context, item);
        task.execute();
    }

    public synchronized void removeFavorite(Context context, String serverImageFilePath, File localCacheFile) {
        CancelSyncTask task = new CancelSyncTask(context, serverImageFilePath, localCacheFile);
        task.execute();
    }

    public synchronized void syncAll(Context context, List photos) {
        // A sync that is already tracked blocks a new one with a toast.
        if (downloadTask != null) {
            Toast.makeText(context, R.string.toast_download_livewallpaper_is_downloading, Toast.LENGTH_LONG).show();
            return;
        }

        // An empty photo list reports success at once without starting a task.
        if (photos.isEmpty()) {
            Toast.makeText(context, R.string.toast_sync_succ_all, Toast.LENGTH_LONG).show();
            return;
        }

        downloadTask = new SyncPhotosTask(context, handler, photos);
        downloadTask.execute();
    }

    /**
     * Reports only whether the field is set, so it stays true after the task ends until clearTask
     * runs.
     */
    public synchronized boolean isDownloading() {
        return downloadTask != null ? true : false;
    }

    public synchronized void clearTask() {
        downloadTask = null;
    }

    /**
     * Cancels with interruption but leaves the field set, so isDownloading stays true and syncAll
     * stays blocked until clearTask.
     */
    public synchronized void cancelTask() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }
}
