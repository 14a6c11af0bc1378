/*
 * Holds one CacheEntry per item of an ImageAdapter and starts the threads that fill and empty
 * those entries. preloadRange and deleteRange each start a thread that walks an inclusive index
 * range, and loadInto starts one for a single slot. Those threads queue BitmapLoadTask work on two
 * single-worker executors. The executors share pendingCount, so critical loads run ahead of
 * preloads. getBitmap only reads what is already in memory.
 */
package com.galderix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galderix.util.HotLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 ******************************************************************************
 * 图片缓存器
 ******************************************************************************
 */
public class ImageCache 
{
	ImageAdapter source;
	Context context;
	
	//新开的子线程
	AtomicInteger pendingCount;
	/**
	 * Each executor runs one worker with a bounded queue. When the queue is full,
	 * DiscardOldestPolicy drops the oldest waiting task, so that task never runs and its entry
	 * stays LOADING until a later load, preload or delete changes it.
	 */
	ThreadPoolExecutor preloadExecutor;
	ThreadPoolExecutor loadExecutor;
	
	//图片、状态、目标
	List<CacheEntry> bitmaps;
	
	//预加载队列大小
	private int preloadQueueSize;
	private int loadQueueSize;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ImageCache(Context context, ImageAdapter source, int preloadQueueSize, int loadQueueSize) 
	{
		this.context = context;
		this.source = source;
		this.preloadQueueSize = preloadQueueSize;
		this.loadQueueSize = loadQueueSize;
		
		this.initialize(source);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	public int getPreloadQueueSize() {
		return this.preloadQueueSize;
	}
	
	/**
	 * 获取图片
	 * @param index - 图片的位置
	 * @return bitmap
	 */
	public Bitmap getBitmap(int index)
	{
		Bitmap bitmap = null;
		// An index outside 0 to count-1 returns null instead of throwing, and so does a slot whose
		// image has not been loaded yet.
		if (index >= 0 && index < source.getCount())
		{
			CacheEntry entry = this.bitmaps.get(index);
			bitmap = entry.bitmap;
		}
		return bitmap;
	}
	
	/**
	 * 异步预加载范围内的图片
	 * @param start - 开始位置
	 * @param end - 结束位置
	 */
	public void preloadRange(int start, int end)
	{
		HotLog.logDebug(this, "aSyncPreload", start + "-" + end);
		//开启预加载线程
		PreloadThread preloader = new PreloadThread(this, start, end);
		preloader.start();
	}
	
	/**
	 * 异步加载指定位置图片
	 * @param index - 图片的位置
	 * @param target - 放置的目的地
	 */
	public void loadInto(int index, ImageHolder target)
	{
		HotLog.logDebug(this, "aSyncLoad", "" + index);
		// Unlike getBitmap, there is no range check here, so the index must be a valid slot or get
		// throws.
		CacheEntry entry = this.bitmaps.get(index);
		entry.target.setView(target);
		//开启加载线程
		LoadThread loader = new LoadThread(this, entry, index);
		loader.start();
	}
	
	/**
	 * 删除指定范围图片
	 * @param start - 开始位置
	 * @param end - 结束位置
	 */
	public void deleteRange(int start, int end)
	{
		HotLog.logDebug(this, "aSyncDelete", start + "-" + end);
		//开启删除线程
		DeleteThread deleter = new DeleteThread(this, start, end);
		deleter.start();
	}
	
	/**
	 * 初始化缓存器，创建图片位置
	 * @param source - 需要显示的图片来源
	 */
	public void initialize(ImageAdapter source) 
	{
		this.source = source;

		// Calling initialize again replaces the counter and the executors. Tasks already queued
		// keep the counter they were built with.
		this.pendingCount = new AtomicInteger(0);
		this.preloadExecutor = 
				new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, 
	                    new ArrayBlockingQueue<Runnable>(this.preloadQueueSize), 
	                    new ThreadPoolExecutor.DiscardOldestPolicy());
		this.loadExecutor = 
				new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, 
	                    new ArrayBlockingQueue<Runnable>(this.loadQueueSize), 
	                    new ThreadPoolExecutor.DiscardOldestPolicy());
		// Idle threads end, so a cache that is dropped or initialized again holds none.
		this.preloadExecutor.allowCoreThreadTimeOut(true);
		this.loadExecutor.allowCoreThreadTimeOut(true);
		//获取当前所有图片
		int count = source.getCount();
		HotLog.logInfo(this, "init", "wallpaper count: " + count);
		
		//创建所有注定显示的视图
		this.bitmaps = new ArrayList<CacheEntry>();
		// getCount is read again on every pass. If creating a view throws, the exception is logged
		// and the slot still gets an entry, with a null view in its handler.
		for (int i = 0; i < source.getCount(); i++) 
		{
			ImageHolder view = null;
			try 
			{
				view = source.createView(context, i);
				view.setDrawingCacheBackgroundColor(Color.RED);
				view.setTag(-1);
			} catch (Exception e) {
				HotLog.logError(e);
			}
			// Every slot starts BLANK with no bitmap.
			this.bitmaps.add(new CacheEntry(this, null, CacheEntry.STATE_BLANK, new ThumbnailHandler(view)));
		}
	}
}
