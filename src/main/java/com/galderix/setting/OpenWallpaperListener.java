/*
 * Click handler that reports a wallpaper-setting click to TipBadgeManager and then opens
 * LocalWallpaperActivity.
 */
package com.galderix.setting;

import android.content.Intent;
import android.view.View;

import com.galderix.album.LocalWallpaperActivity;
import com.galderix.wallpaper.ClickEvent;
import com.galderix.wallpaper.TipBadgeManager;

/**
 * @file com.galderix.setting/OpenWallpaperListener.java
 */
class OpenWallpaperListener implements View.OnClickListener {
  
  final SettingsActivity activity;
  
  OpenWallpaperListener(final SettingsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    // The event is dispatched before the activity starts, using the application's context rather
    // than the activity's, with false as the second argument.
    TipBadgeManager.getInstance(this.activity.application.getContext())
        .dispatchEvent(ClickEvent.SETTING_WALLPAPER_CLICKED, false);
    Intent intent = new Intent();
    intent.setClass(this.activity.context, LocalWallpaperActivity.class);
    this.activity.startActivity(intent);
  }
  
}
