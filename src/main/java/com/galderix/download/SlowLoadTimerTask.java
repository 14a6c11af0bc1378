/*
 * Runs once after SetWallpaperTask's 10-second delay: it shows the slow-loading message, stops the
 * timeout timer, and queues FetchMessageTimerTask to run 2 seconds later.
 */
package com.galderix.download;

import com.galderix.R;

import java.util.TimerTask;

class SlowLoadTimerTask extends TimerTask {
	SetWallpaperTask task;

	SlowLoadTimerTask(SetWallpaperTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.postProgress(task.context.getString(R.string.load_slow));
		task.timeoutTimer.cancel();
		task.messageTimer.schedule(new FetchMessageTimerTask(this), 2000);
	}
}
