/*
 * Click listener for the sync confirmation dialog. It captures the screen info and the url when
 * the dialog is built. On click it asks the application's wallpaper downloader to download that
 * url at the current screen size into the handler's image directory. The handler's context,
 * application and directory are read at click time through its package-private fields.
 */
package com.galderix.util;

import android.content.DialogInterface;

import com.galderix.wallpaper.ScreenInfo;

class SyncDialogListener implements android.content.DialogInterface.OnClickListener
{

    final ScreenInfo screenInfo;

    final String url;

    final ActionMessageHandler owner;

        SyncDialogListener(ActionMessageHandler actionmessagehandler, ScreenInfo screeninfo, String s)
        {
        	owner = actionmessagehandler;
            screenInfo = screeninfo;
            url = s;
        }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    	// The button index is not checked; the listener is attached only to the positive button.
    	owner.application.getWallpaperDownloader().downloadWallpaper(owner.context, screenInfo.getScreenWidth(owner.context), screenInfo.getScreenHeight(owner.context), url, owner.sdcardDir);
    }
}
