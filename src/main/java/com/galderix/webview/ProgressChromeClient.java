package com.galderix.webview;

import android.os.CountDownTimer;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    /** Create chrome client for title */
    ProgressChromeClient(BaseWebActivity a) {
        this.webActivity = a;
    }

    /** Parent activity */
    final BaseWebActivity webActivity;

    /** Timer used to stop animation too long */
    private CountDownTimer timeoutTimer = null;

    @Override
    public void onProgressChanged(WebView webView, int ratio) {
        // The timer runs for 10000 ms, and its tick step is also 10000 ms.
        final int LIFE_MILLIS = 10000;
        final int STEP_MILLIS = 10000;
        // Below 80 the loading dialog is shown, and the timer is started only once while it is
        // null. At 80 or more everything is hidden, but only if a timer was started.
        if (ratio < 80) {
            // active progress bar
            webActivity.setProgressBarIndeterminateVisibility(true);
            webActivity.showLoading();
            // start timer to auto stop
            if (timeoutTimer == null) {
                timeoutTimer = new ProgressTimer(this, LIFE_MILLIS, STEP_MILLIS);
                timeoutTimer.start();
            }
        } else {
            // stop timer
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
                webActivity.hideLoading();
                webActivity.setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
