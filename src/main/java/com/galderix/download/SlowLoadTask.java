/*
 * Runs when loading is slow: it posts the slow-load message, cancels the timeout timer and
 * schedules the crop hint two seconds later.
 */
package com.galderix.download;

import com.galderix.R;

import java.util.TimerTask;

class SlowLoadTask extends TimerTask
{
	final WallpaperDownloadTask2 loader;
	
	SlowLoadTask(WallpaperDownloadTask2 _loader)
	{
		loader = _loader;
	}
	
	@Override
	public void run()
	{
		loader.postProgress(loader.context.getString(R.string.load_slow));
		loader.timeoutTimer.cancel();
		
		loader.progressTimer.schedule(
			new CropHintTask(this), 2000L);
	}
}
