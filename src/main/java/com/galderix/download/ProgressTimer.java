/*
 * Restarts itself from onFinish, so each time the countdown expires it publishes the owner's
 * processed and total counts, until the owner cancels it.
 */
package com.galderix.download;

import android.os.CountDownTimer;

class ProgressTimer extends CountDownTimer {
  final SyncPhotosTask owner;

  ProgressTimer(SyncPhotosTask owner, long startTime, long interval) {
    super(startTime, interval);
    this.owner = owner;
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }

  @Override
  public void onFinish() {
    owner.postProgress(owner.processed, owner.total);
    owner.progressTimer.start();
  }
}
