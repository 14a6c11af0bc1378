/*
 * Loads one grid thumbnail on an executor thread and hands it to the slot's handler. run first
 * claims the CacheEntry by moving it from LOADING to BUSY. It then tries the bitmap already in
 * memory, then ImageUtils.getThumbnail, then a cropped square decoded from the source file. Before
 * each slower step it checks that the entry is still BUSY, so a DeleteThread that reset the state
 * stops the work. Critical (non-preload) tasks raise the shared counter when they start and lower
 * it once on every path through run. Preload tasks instead wait while that counter is above zero,
 * so requested items go first.
 */
package com.galderix.album;

import android.graphics.Bitmap;
import android.os.Message;

import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;

import java.util.concurrent.atomic.AtomicInteger;

class BitmapLoadTask extends Thread 
{
	final ImageCache cache;
	
	private int index;
	private CacheEntry entry;
	private boolean preload;
	private String mode;
	/**
	 * Shared by every task of one ImageCache, as its pendingCount. It holds the number of critical
	 * tasks in flight and is also the monitor that preload tasks wait on.
	 */
	private AtomicInteger counter;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BitmapLoadTask(ImageCache cache, int index, CacheEntry entry, boolean preload, AtomicInteger counter) {
		this.cache = cache;
		this.index = index;
		this.entry = entry;
		this.preload = preload;
		this.mode = preload ? "pre" : "cri";
		this.counter = counter;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	private void deliver(long time, Bitmap bitmap, int mode) 
	{
		// Ownership is checked again before publishing. If the entry was reset in the meantime,
		// the result is dropped, and isActive has already released a critical task.
		if (isActive())
		{
			// The bitmap and the LOADED state are stored even when no message is sent, so a later
			// getBitmap or load finds the image in memory. With MODE_ERROR the bitmap is null, so
			// the entry ends LOADED without an image.
			entry.bitmap = bitmap;
			entry.state = CacheEntry.STATE_LOADED;
			//准备回送图片的消息
			Message msg = entry.target.obtainMessage();
			msg.obj = bitmap;
			// The receiver gets the slot from what (the index) and the image from obj.
			msg.what = index;
			//通知主线程图片已经准备好
			if (!entry.target.isCurrent(index))
			{
				HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> cancel: 005");
				if (!preload) release();
			}
			else
			{
				entry.target.sendMessage(msg);
				long cost = System.currentTimeMillis() - time;
				switch (mode) {
				case CacheEntry.MODE_MEMORY:
					HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> done: cache " + cost + "ms");
					break;
				case CacheEntry.MODE_THUMBNAIL:
					HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> done: db " + cost + "ms");
					break;
				case CacheEntry.MODE_FILE:
					HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> done: src " + cost + "ms");
					break;
				case CacheEntry.MODE_ERROR:
					HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> done: err " + cost + "ms");
					break;
				}
				// Both branches release a critical task, so each critical run lowers the counter
				// exactly once.
				if (!preload) release();
			}
		}
		else 
			HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> cancel: 004");
	}
	
	private boolean tryStart() 
	{
		// A preload task defers while critical tasks are pending. A critical task counts itself in
		// instead, and that count is matched by one release later in run.
		if (preload) this.awaitTurn();
		else counter.incrementAndGet();
		//只“加载中”的图片才能被持有锁时加载
		if (entry.state == CacheEntry.STATE_LOADING) 
			entry.state = CacheEntry.STATE_BUSY;
		else {
			// The slot is not LOADING because another task claimed it or a delete reset it, so
			// this task gives up and undoes its count.
			if (!preload) release();
			return false;
		}
		return true;
	}
	
	private boolean isActive() 
	{
		// A preload task may block here again before each slow step, so a critical load that
		// started in the meantime still gets ahead of it.
		if (preload) this.awaitTurn();
		if (entry.state == CacheEntry.STATE_BUSY) 
			return true;
		else {
			if (!preload) release();
			return false;
		}
	}
	
	private void awaitTurn() 
	{
		// The loop runs at most 9 times, because the counter is decremented before the test. Each
		// pass waits up to 50 ms for a notify and then sleeps a fixed 50 ms, so a preload task
		// waits at most about 0.9 s before it goes ahead anyway.
		int timeout = 10;
		boolean waited = false;
		while (--timeout > 0) 
		{
			if (counter.get() > 0) {
				synchronized (counter) {
					try {
						HotLog.logDebug(this, "ssLock", "(" + this.mode + ")thd: " + index + " >> waiting...");
						waited = true;
						counter.wait(50);
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			else {
				if (waited)
					HotLog.logDebug(this, "ssLock", "(" + this.mode + ")thd: " + index + " >> awaiking ...");
				break;
			}
		}
		return;
	}
	
	private void release() 
	{
		// The count is lowered before notifyAll, so preload tasks that wake up see the new value.
		counter.decrementAndGet();
		synchronized (counter) {
			counter.notifyAll();
		}
	}
	
	@Override
	public void run() 
	{
		long time = System.currentTimeMillis();
		if (!tryStart()) 
			HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> cancel: 001");
		else
		{
			//如果内存中已经有，立即返回
			if (entry.bitmap != null) 
				deliver(time, entry.bitmap, CacheEntry.MODE_MEMORY);
			else
			{
				if (!this.isActive()) 
					HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> cancel: 002");
				else
				{
					HotLog.logDebug(this, "run", "(" + this.mode + ")thd: start");
					// The clock restarts here, so the logged cost for the database and file paths
					// covers only the loading and not the wait inside isActive.
					time = System.currentTimeMillis();
					//需要从本地数据库加载
					Bitmap bitmap = ImageUtils.getThumbnail(cache.context, 
							cache.source.getItemId(index), 
							cache.source.getItemWidth(), 
							cache.source.getItemHeight());
					//检查本地数据库加载结果
					if (bitmap != null) 
						deliver(time, bitmap, CacheEntry.MODE_THUMBNAIL);
					else
					{
						// Checked again because the database lookup may have taken long enough for
						// the slot to be deleted or reset.
						if (!this.isActive()) 
							HotLog.logDebug(this, "run", "(" + this.mode + ")thd: " + index + " >> cancel: 003");
						else
						{
							//从原地址加载图片
							bitmap = ImageUtils.decodeCroppedSquare(cache.context, 
									cache.source.getFile(index), 
									cache.source.getItemWidth(), 
									cache.source.getItemHeight());
							// A failed decode is still delivered, as MODE_ERROR with a null
							// bitmap, so the entry leaves BUSY and a critical task releases.
							if (bitmap != null) 
								deliver(time, bitmap, CacheEntry.MODE_FILE);
							else
								deliver(time, bitmap, CacheEntry.MODE_ERROR);
						}
					}
				}
			}
		}
	}
}
