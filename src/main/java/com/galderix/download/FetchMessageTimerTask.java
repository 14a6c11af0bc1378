/*
 * Second step of SetWallpaperTask's slow-load notice: it stops the message timer and switches the
 * progress dialog back to the fetching message.
 */
package com.galderix.download;

import com.galderix.R;

import java.util.TimerTask;

class FetchMessageTimerTask extends TimerTask {
	SlowLoadTimerTask task;

	FetchMessageTimerTask(SlowLoadTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.task.messageTimer.cancel();
		task.task.postProgress(task.task.context
				.getString(R.string.alert_fetch_wallpaper));
	}
}
