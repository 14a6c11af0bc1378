/*
 * Starts the automatic wallpaper receiver, installs a crash handler, and creates the live
 * wallpaper manager and wallpaper downloader around one shared RefreshHandler. It also tries to
 * place the cache directory on external storage under the app's data folder. When storage is
 * mounted and the folder exists or can be made, getCacheDir returns it; otherwise getCacheDir
 * returns the platform default.
 */
package com.galderix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.galderix.receiver.AutoWallpaperReceiver;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.LiveWallpaperManager;
import com.galderix.wallpaper.WallpaperDownloader;

import java.io.File;

public class AndroideskApplication extends Application {

    Context context;

    LiveWallpaperManager liveWallpaperManager;

    protected File filesDir;

    protected File cacheDirOverride;

    /**
     * Shared by the wallpaper manager and the downloader created in onCreate.
     */
    private Handler handler = new RefreshHandler(this);

    WallpaperDownloader wallpaperDownloader;

    private void startAutoWallpaperReceiver() {
        Intent intent = new Intent(this, AutoWallpaperReceiver.class);
        intent.setAction("com.autochange.wallpaper");
        sendBroadcast(intent);
    }

    public Context getContext() {

        return context;
    }

    public LiveWallpaperManager getLiveWallpaperManager() {

        return liveWallpaperManager;
    }

    public WallpaperDownloader getWallpaperDownloader() {

        return wallpaperDownloader;
    }

    @Override
    public File getCacheDir() {

        return cacheDirOverride != null ? cacheDirOverride : super.getCacheDir();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The broadcast is sent before the try, so it goes out even if later setup fails.
        startAutoWallpaperReceiver();
        try {
            HotLog.logInfo(this, "onCreate", "start");

            // Installed before the rest of setup, so crashes in the later steps reach it.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

            context = getApplicationContext();

            liveWallpaperManager = new LiveWallpaperManager(handler);
            wallpaperDownloader = new WallpaperDownloader(handler);

            boolean externalStorageWritten = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());

            if (externalStorageWritten) {

                File root = Environment.getExternalStorageDirectory();

                if (root != null) {

                    // Example: a root of /sdcard gives /sdcard/Android/data/<package>, and the
                    // cache folder below adds /cache to that.
                    String filesDirPath = root.getAbsolutePath() + File.separator + "Android"
                            + File.separator + "data" + File.separator + getPackageName();

                    filesDir = new File(filesDirPath);
                }

                if (filesDir != null) {
                    cacheDirOverride = new File(filesDir.getAbsolutePath() + File.separator
                            + "cache");

                    boolean success = true;

                    if (!cacheDirOverride.exists()) {

                        success = cacheDirOverride.mkdirs();
                    }

                    // An existing folder counts as success. A failed mkdirs drops the override, so
                    // getCacheDir falls back to the default.
                    if (!success) {
                        cacheDirOverride = null;
                    }

                }
            }

        } catch (Exception e) {
            HotLog.logError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
