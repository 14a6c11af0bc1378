package com.galderix;

import android.os.CountDownTimer;

/**
 * When the countdown ends, it fades out the splash. Ticks are ignored.
 */
class SplashTimer extends CountDownTimer {
    final Androidesk activity;

    SplashTimer(Androidesk paramAndroidesk, long paramLong1, long paramLong2) {

        super(paramLong1, paramLong2);
        activity = paramAndroidesk;
    }

    @Override
    public void onFinish() {

        activity.fadeOutSplash();
    }

    @Override
    public void onTick(long paramLong) {

    }
}
