/*
 * Timer step that runs after the slow-load notice: it stops the loader's progress timer and then
 * posts the crop hint.
 */
package com.galderix.download;

import com.galderix.R;

import java.util.TimerTask;

class CropHintTask extends TimerTask
{
	final SlowLoadTask parent;
	
	CropHintTask(SlowLoadTask _parent)
	{
		parent = _parent;
	}
	
	@Override
	public void run()
	{
		parent.loader.progressTimer.cancel();
		parent.loader.postProgress(parent.loader.
			context.getString(R.string.alert_fetch_wallpaper_crop));
	}
}
