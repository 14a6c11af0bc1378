/*
 * Receives the one-key broadcast and hands the download to an OnekeyDownloadThread, so onReceive
 * returns at once.
 */
package com.galderix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * one key download next one-key wallpaper.
 */
public class OnekeyDownloadReceiver extends BroadcastReceiver
{
    public final String tag = AutoWallpaperReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {// download the next one key wallpaper in the background
        new OnekeyDownloadThread(this, context).start();
    }
}
