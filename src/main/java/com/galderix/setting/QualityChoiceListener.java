/*
 * Stores the wallpaper quality chosen in the dialog built by WallpaperQualityListener.
 */
package com.galderix.setting;

import android.content.DialogInterface;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;

class QualityChoiceListener implements android.content.DialogInterface.OnClickListener {
    
    final WallpaperQualityListener owner;
    
    QualityChoiceListener(WallpaperQualityListener wpqc) {
        owner = wpqc;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        HotLog.logInfo(this, "mPosition", String.valueOf(which));
        // Saved as soon as a row is tapped, with no wait for OK; which is 0 for high and 1 for
        // low, following that dialog's array.
        Prefs.getInstance().putInt(owner.activity.context, "WALLPAPER_QUALITY", which);
    }
    
}
