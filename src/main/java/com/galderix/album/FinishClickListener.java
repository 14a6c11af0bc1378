/*
 * Click handler that closes the wallpaper screen by calling finish on the activity it was built
 * with.
 */
package com.galderix.album;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    FinishClickListener(LocalWallpaperActivity localwallpaperactivity)
    {
        activity = localwallpaperactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final LocalWallpaperActivity activity;
}
