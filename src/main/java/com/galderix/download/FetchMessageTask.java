/*
 * Timer step, queued two seconds after the slow-load notice, that stops the slow timer and puts
 * the fetch message back in the progress dialog.
 */
package com.galderix.download;

import com.galderix.R;

import java.util.TimerTask;

class FetchMessageTask extends TimerTask {
	final SlowLoadTask2 slowTask;

	FetchMessageTask(SlowLoadTask2 task) {
		slowTask = task;
	}

	@Override
	public void run() {
		slowTask.wallpaperTask.slowTimer.cancel();
		slowTask.wallpaperTask.postProgress(slowTask.wallpaperTask.context.getString(R.string.alert_fetch_wallpaper)); 
	}
}
