/*
 * Frees the bitmaps of the cache slots from through to on its own thread. Resetting each state
 * away from BUSY also makes any BitmapLoadTask still working on that slot drop its result at its
 * next isActive check.
 */
package com.galderix.album;

import com.galderix.util.HotLog;

/**
 ******************************************************************************
 * 删除任务线程
 ******************************************************************************
 */
class DeleteThread extends Thread 
{
	final ImageCache cache;
	final int from;
	final int to;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	DeleteThread(ImageCache cache, int from, int to) 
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
		// to is inclusive. Both ends must be valid slot indexes, or ArrayList.get throws and the
		// thread stops partway through the range.
		for (int i = from; i <= to; i++) 
		{
			CacheEntry entry = cache.bitmaps.get(i);
			//清除Bitmap
			if (entry.bitmap != null)
			{
				HotLog.logDebug(this.cache, "run", "thd: " + i + " >> deleted");
				entry.bitmap = null;
			}
			//仅当为“已加载”的才标明为已取消
			if (entry.state == CacheEntry.STATE_LOADED)
				entry.state = CacheEntry.STATE_CANCELED;
			//否则标记为“空白”
			else
				entry.state = CacheEntry.STATE_BLANK;
		}
	}
}
