/*
 * Queues a critical load for one slot on the cache's load executor, unless a task already holds
 * that slot BUSY. Setting LOADING before queueing is what lets the BitmapLoadTask claim the slot
 * in tryStart. If the state is changed before the task starts, the task cancels itself.
 */
package com.galderix.album;

import com.galderix.util.HotLog;

/**
 ******************************************************************************
 * 异步加载指定图片的线程
 ******************************************************************************
 */
class LoadThread extends Thread 
{
	final ImageCache cache;
	final CacheEntry entry;
	final int index;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	LoadThread(ImageCache cache, CacheEntry entry, int index) 
	{
		this.cache = cache;
		this.entry = entry;
		this.index = index;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void run() 
	{
		if (this.entry.state == CacheEntry.STATE_BUSY) 
			HotLog.logDebug(this.cache, "run", "(cri)thd: " + index + " >> cancel: 000");
		else 
		{
			entry.state = CacheEntry.STATE_LOADING;
			cache.loadExecutor.execute(
					new BitmapLoadTask(cache, index, entry, false, cache.pendingCount));
		}
	}
}
