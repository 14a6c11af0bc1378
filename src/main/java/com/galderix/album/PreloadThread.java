/*
 * Queues a preload task for each slot from through to, inclusive, on the cache's preload executor,
 * skipping slots a task holds BUSY. That executor's queue drops its oldest entry when full, so a
 * long range keeps mostly its later indexes. For example, with a queue of 5, preloading 0 to 9
 * leaves at most five of them waiting plus the one that is running.
 */
package com.galderix.album;

import com.galderix.util.HotLog;

/**
 ******************************************************************************
 * 预加载图片的线程
 ******************************************************************************
 */
class PreloadThread extends Thread 
{
	final ImageCache cache;
	final int from;
	final int to;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	PreloadThread(ImageCache cache, int from, int to) 
	{
		this.cache = cache;
		this.from = from;
		this.to = to;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void run() 
	{
		for (int i = from; i <= to; i++) 
		{
			CacheEntry entry = cache.bitmaps.get(i);
			//正在加载的图片不再预加载
			if (entry.state == CacheEntry.STATE_BUSY)
				HotLog.logDebug(this.cache, "run", "(pre)thd: " + i + " >> cancel: 000");
			else {
				//标识为“加载中”
				entry.state = CacheEntry.STATE_LOADING;
				//执行预加载任务
				cache.preloadExecutor.execute(
						new BitmapLoadTask(cache, i, entry, true, cache.pendingCount));
			}
		}
	}
}
