/*
 * Fires ten seconds into a download: it shows the slow-load message, stops the timeout timer, and
 * queues FetchMessageTask on the slow timer two seconds later.
 */
package com.galderix.download;

import com.galderix.R;

import java.util.TimerTask;

class SlowLoadTask2 extends TimerTask { 
	final WallpaperTask wallpaperTask;

	SlowLoadTask2(WallpaperTask wallpaperTask) {
		this.wallpaperTask = wallpaperTask;
	}

	@Override
	public void run() {
		wallpaperTask.postProgress(wallpaperTask.context.getString(R.string.load_slow)); 
		wallpaperTask.timeoutTimer.cancel();
		wallpaperTask.slowTimer.schedule(new FetchMessageTask(this), 2000);
	}
}
