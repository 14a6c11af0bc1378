/*
 * Click handler for the settings screen that opens the app's store listing, found by the running
 * package name. It shows a short toast when no activity accepts that intent.
 */
package com.galderix.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.galderix.R;

/**
 * @file com.galderix.setting/OpenRateListener.java
 */
class OpenRateListener implements View.OnClickListener {

  final SettingsActivity activity;

  OpenRateListener(final SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    // Opens the app's page in the store; a toast says so when no app can open it.
    final Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + this.activity.getPackageName()));
    try {
      // Started from the activity itself, so the intent needs no new-task flag; only
      // ActivityNotFoundException is caught.
      this.activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this.activity.context, R.string.sys_disable, Toast.LENGTH_SHORT).show();
    }
  }

}
