/*
 * Changes the wallpaper in one step. onCreate checks whether a source choice was saved for the
 * installed version code. If one was, runOnekeyFromSetting runs at once and closes the activity;
 * if not, a dialog lets the user pick online or local, preselected from ONEKEY_FROM. The local
 * path hands the image directory to WallpaperController. The online path applies a prepared image
 * when one is ready, requests a screen-sized download in every branch, and falls back to the local
 * folders when nothing is ready.
 */
package com.galderix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.galderix.album.LocalImageEntry;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.AppVersionInfo;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;
import com.galderix.wallpaper.ScreenInfo;
import com.galderix.wallpaper.WallpaperController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnekeyWallpaperActivity extends BaseActivity {


    /**
     * ONEKEY_FROM 1 picks the local source, and 0, the default, or any other value picks online.
     * finish sits in finally, so the activity closes even when the change throws.
     */
    final void runOnekeyFromSetting() {
        try {
            int onekeyFrom = Prefs.getInstance().getInt(context, "ONEKEY_FROM", 0);
            if(onekeyFrom == 1){
                changeWallpaperFromLocal();
            }else{
                changeWallpaperFromOnline();
            }
        } catch (Exception ex) {
            HotLog.logError(ex);
        } finally {
            finish();
        }
    }


    /**
     * Returns false for codes 2 and -1, and true for 0 or any other code, including 1. Only 0 and
     * -1 show a toast here; the caller shows the downloading toast on false.
     */
    private boolean changeWallpaperLocally(List<File> dirs) {
        HotLog.logInfo(this, "localInstead", "start");
        int result = WallpaperController.getInstance().changeWallpaper(context, dirs);
        switch (result){
            case  0:
                Toast.makeText(this, R.string.toast_autochange_wallpaper_is_changing, 500).show();
                return true;
            case  2:
                return false;
            case  -1:
                Toast.makeText(this, R.string.no_sdcard_found, 500).show();
                return false;
        }

        return true;
    }



    /**
     * Uses only the image directory and shows one toast per listed result code; an unlisted code
     * shows nothing.
     */
    private void changeWallpaperFromLocal() {
        HotLog.logInfo(this, "oneKeyFromLocal", "start");
        File localWallpaperDir = MediaStorage.getInstance().getImageDir();
        List<File> dirs = new ArrayList<File>();
        dirs.add(localWallpaperDir);
        int result = WallpaperController.getInstance().changeWallpaper(context, dirs);
        switch (result){
            case  0:
                Toast.makeText(this, R.string.toast_autochange_wallpaper_is_changing, 500).show();
                break;
            case  2:
                Toast.makeText(this, R.string.toast_autochange_no_wallpaper_found, 500).show();
                break;
            case  1:
                Toast.makeText(this, R.string.toast_autochange_one_wallpaper, 500).show();
                break;
            case  -1:
                Toast.makeText(this, R.string.no_sdcard_found, 500).show();
                break;
        }
    }

    private void changeWallpaperFromOnline() {
        // A stored value starting with downloading counts as not ready, the same as null.
        String nextWallpaper = Prefs.getInstance().getString(context, "NEXT_ONEKEY_WALLPAPER", null);
        HotLog.logInfo(this, "oneKeyFromOnline", "start. next: " + nextWallpaper);

        ScreenInfo screenInfo = ScreenInfo.getInstance();
        // Example: a 720 by 1280 screen gives reso=1440x1280, since only the width is doubled.
        String url = "http://wallpaper.example/h5/random/wallpaper?reso="
                + screenInfo.getScreenWidth(context) * 2 + "x" + screenInfo.getScreenHeight(context);


        // A ready image whose file exists is applied at once, and a new download is still
        // requested.
        if(nextWallpaper != null && !nextWallpaper.startsWith("downloading")){
            LocalImageEntry localImage = new LocalImageEntry(context, nextWallpaper);
            if(localImage != null && localImage.getFile() != null && localImage.getFile().exists()){
                Toast.makeText(this, R.string.toast_autochange_wallpaper_is_changing, 300).show();
                WallpaperController.getInstance().syncSingleItem(context, localImage);
                WallpaperController.getInstance().sendOnekeyDownloadBroadcast(context, url);
            } else {
                // When the entry's file is missing, this takes the same path as having nothing
                // stored: it requests a download and tries the image and data folders.
                HotLog.logWarn(this, "oneKeyFromOnline", "get onekey img err");

                WallpaperController.getInstance().sendOnekeyDownloadBroadcast(context, url);
                File localWallpaperDir = MediaStorage.getInstance().getImageDir();
                File localWallpaperDat = MediaStorage.getInstance().getDataDir();
                List<File> dirs = new ArrayList<File>();
                dirs.add(localWallpaperDir);
                dirs.add(localWallpaperDat);
                if(!changeWallpaperLocally(dirs)){
                    Toast.makeText(this, R.string.toast_autochange_wallpaper_is_downloading, 300).show();
                }
            }
        } else {
            WallpaperController.getInstance().sendOnekeyDownloadBroadcast(context, url);
            File localWallpaperDir = MediaStorage.getInstance().getImageDir();
            File localWallpaperDat = MediaStorage.getInstance().getDataDir();
            List<File> dirs = new ArrayList<File>();
            dirs.add(localWallpaperDir);
            dirs.add(localWallpaperDat);
            if(!changeWallpaperLocally(dirs)){
                Toast.makeText(this, R.string.toast_autochange_wallpaper_is_downloading, 300).show();
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved setting holds a version code; a match with the installed version skips the
        // dialog.
        int onekeySetting = Prefs.getInstance().getInt(context, "ONEKEY_SETTING", 0);
        int versionCode = AppVersionInfo.getInstance().getVersionCode(context);
        if(onekeySetting == versionCode){
            runOnekeyFromSetting();
            return;
        }

        DialogInterface.OnClickListener from = null;
        String[] fromItems = { getResources().getString(R.string.settings2_onekey_from_online),
                getResources().getString(R.string.settings2_onekey_from_local)};

        // Preselects the stored source, which is online when unset.
        int selected = Prefs.getInstance().getInt(context, "ONEKEY_FROM", 0);
        from = new OnekeyFromListener(this);

        // Not cancelable, so only the OK button closes it; OnekeySettingListener is given the
        // current version code.
        new AlertDialog.Builder(this).setTitle(R.string.settings2_onekey_from_title)
                .setSingleChoiceItems(fromItems, selected,from)
                .setPositiveButton(R.string.ok, new OnekeySettingListener(this, versionCode)).
                setCancelable(false).create()
                .show();


    }
}
