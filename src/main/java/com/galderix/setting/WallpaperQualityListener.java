/*
 * Shows a single-choice dialog for wallpaper quality, with the stored "WALLPAPER_QUALITY" index
 * already selected. A tap on a row is saved by QualityChoiceListener, and OK only closes the
 * dialog.
 */
package com.galderix.setting;

import android.app.AlertDialog;
import android.view.View;

import com.galderix.R;
import com.galderix.wallpaper.Prefs;

class WallpaperQualityListener implements View.OnClickListener {
    
    final SettingsActivity activity;
    
    WallpaperQualityListener(SettingsActivity e) {
        activity = e;
    }
    
    public void onClick(View v) {
        // Array order sets the stored values: index 0 is high and index 1 is low.
        final String[] qualityValues = new String[]{
                activity.getResources().getString(R.string.settings2_wallpaper_quality_high),
                activity.getResources().getString(R.string.settings2_wallpaper_quality_low)
        };
        // With nothing stored the index is 0, so high is preselected.
        Integer position = Prefs.getInstance().getInt(activity.context,
                "WALLPAPER_QUALITY", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The positive button has a null listener, since the choice was already saved when the row
        // was tapped.
        builder.setTitle(R.string.settings2_wallpaper_quality_title)
                .setSingleChoiceItems(qualityValues, position.intValue(), new QualityChoiceListener(this))
                .setPositiveButton(R.string.ok, null).create().show();
        
    }
}
