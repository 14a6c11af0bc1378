/*
 * Fetches one wallpaper in the background and records the outcome in the NEXT_ONEKEY_WALLPAPER
 * preference. While a download runs, that preference holds "downloading" plus a digit. Other
 * threads that find it raise the digit and quit. The finally block always writes the last value:
 * the downloaded file's absolute path, the raised marker, or null after a failed download.
 */
package com.galderix.receiver;

import android.content.Context;

import com.galderix.album.LocalImageEntry;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;
import com.galderix.wallpaper.ScreenInfo;
import com.galderix.wallpaper.WallpaperController;

import java.io.File;

/**
 * Downloads the next one-key wallpaper and records its path in the preferences.
 */
class OnekeyDownloadThread extends Thread
{
    final OnekeyDownloadReceiver receiver;

    final Context context;

    OnekeyDownloadThread(OnekeyDownloadReceiver receiver, Context context)
    {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run()
    {
        // previous download record
        String prevWallpaper = null;
        String wallpaperName = null;
        // url
        ScreenInfo screenInfo = ScreenInfo.getInstance();
        // The request sends reso as twice the screen width by the height, the same form buildQuery
        // uses.
        String url = "http://wallpapers.example/h5/random/wallpaper?" + "reso="
            + (screenInfo.getScreenWidth(this.context) * 2) + "x"
            + screenInfo.getScreenHeight(this.context);
        try
        {
            // The class lock makes reading and claiming the marker atomic between threads of this
            // process; the download itself runs outside it.
            synchronized (OnekeyDownloadReceiver.class)
            {
                // read the last record
                prevWallpaper = Prefs.getInstance().getString(this.context,
                    "NEXT_ONEKEY_WALLPAPER", null);

                // downloading
                if (prevWallpaper != null && prevWallpaper.startsWith("downloading"))
                {
                    int dlTimes = 0;
                    try
                    {
                        // Only the last character is parsed, so "downloading3" gives 3; a
                        // non-digit leaves 0.
                        dlTimes = Integer.valueOf(prevWallpaper.substring(prevWallpaper.length() - 1));
                    }
                    catch (Exception e)
                    {
                    }
                    HotLog.logInfo(this.receiver, "onReceive", "downloading old: " + dlTimes);
                    // Four later attempts are turned away: "downloading2" becomes "downloading3"
                    // and the thread quits. "downloading4" counts as stale, so a new download
                    // starts from "downloading0".
                    if (dlTimes <= 3)
                    {
                        // another download is running: count this attempt and skip
                        dlTimes += 1;
                        wallpaperName = "downloading" + dlTimes;
                        // The return still passes through finally, which stores the raised marker.
                        return;
                    }
                }
                // downloading
                Prefs.getInstance().putString(this.context, "NEXT_ONEKEY_WALLPAPER",
                    "downloading0");
            }

            // download one key wallpaper to the data dir
            File dir = MediaStorage.getInstance().getDataDir();
            LocalImageEntry entry = WallpaperController.getInstance().downloadWallpaper(
                this.context, dir, url);

            if (entry != null && entry.getFile() != null && entry.getFile().exists())
            {
                HotLog.logInfo(this.receiver, "onReceive", "downloaded: "
                    + entry.getFile().getAbsolutePath());

                // Recorded only when the file exists; otherwise wallpaperName stays null and the
                // record is cleared.
                wallpaperName = entry.getFile().getAbsolutePath();
            }
            else
            {
                HotLog.logInfo(this.receiver, "onReceive", "downloaded: null");
            }
        }
        catch (Exception e)
        {
            // Errors are only logged; finally then writes null, since no path was set.
            HotLog.logError(e);
        }
        finally
        {
            // record downloaded file
            Prefs.getInstance().putString(this.context, "NEXT_ONEKEY_WALLPAPER", wallpaperName);
        }
    }
}
