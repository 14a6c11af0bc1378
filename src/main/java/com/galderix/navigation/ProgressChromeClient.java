/*
 * Drives the loading indicator from WebView progress. Below 80 it shows the title-bar spinner and
 * the activity's loading dialog and arms one 10-second LoadingTimer. At 80 or more it cancels the
 * timer and hides both, so a non-null timer marks a load in progress.
 */
package com.galderix.navigation;

import android.os.CountDownTimer;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient.onProgressChanged()捕获到进度的改变,然后对进度条进行设置. 
 *
 */
class ProgressChromeClient extends WebChromeClient
{
    final WebNavigationActivity activity;

    ProgressChromeClient(WebNavigationActivity activity)
    {
        super();
        this.activity = activity;
    }

    private CountDownTimer timer = null;

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        if (newProgress < 80)
        {
            // Start
            activity.setProgressBarIndeterminateVisibility(true);
            activity.loadingDialog.show();
            // For progress 10, 40, 100, the first call starts the timer, the second only re-shows
            // the dialog and the third clears it. A timer that has already fired stays in the
            // field, so none restarts until progress reaches 80.
            if (timer == null)
            {
                // OutTime 10s
                timer = new LoadingTimer(this, 10000, 10000);
                timer.start();
            }
        }
        else
        {
            // Finish
            if (timer != null)
            {
                timer.cancel();
                timer = null;

                activity.loadingDialog.dismiss();
                activity.setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
