/*
 * CountDownTimer that fades the given activity's splash when it finishes; its ticks do nothing, so
 * only the total duration matters.
 */
package com.galderix;

import android.os.CountDownTimer;

class SplashTimer extends CountDownTimer {
    final Androidesk activity;

    SplashTimer(Androidesk activity, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        activity.fadeOutSplash();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
