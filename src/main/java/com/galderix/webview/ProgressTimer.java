/*
 * Countdown timer that ProgressChromeClient starts while a page loads. onTick and onFinish are
 * both empty, so reaching the end changes nothing on screen; the chrome client hides the loading
 * dialog itself.
 */
package com.galderix.webview;

import android.os.CountDownTimer;

// Internal timer
class ProgressTimer extends CountDownTimer {
    // Create timer
    ProgressTimer(ProgressChromeClient a, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.chromeClient = a;
    }

    // Current chrome client
    final ProgressChromeClient chromeClient;

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing.
    }

    @Override
    public void onFinish() {
    }
}
