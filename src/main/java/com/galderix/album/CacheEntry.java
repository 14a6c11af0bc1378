/*
 * A per-slot record shared by the load, preload and delete threads: the bitmap in memory, a state
 * number, and the handler that receives finished images.
 */
package com.galderix.album;

import android.graphics.Bitmap;

/**
 ******************************************************************************
 * 图片的结构
 ******************************************************************************
 */
class CacheEntry 
{
	final ImageCache cache;
	
	//目前加载到JVM中的图片
	Bitmap bitmap;
	//当前图片的状态
	int state;
	//图片缩略图的目标
	ThumbnailHandler target;
	
	//加载来源常量
	static final int MODE_ERROR = 0;
	/**
	 * The mode values only choose which log line BitmapLoadTask.deliver writes.
	 */
	static final int MODE_MEMORY = 1;
	static final int MODE_THUMBNAIL = 2;
	static final int MODE_FILE = 3;
	
	//状态常量
	static final int STATE_BLANK = 0;
	static final int STATE_LOADING = 1;
	/**
	 * LOADING means a task is queued and BUSY means a BitmapLoadTask has claimed the slot. LOADED
	 * is set when the image is delivered. DeleteThread turns LOADED into CANCELED and any other
	 * state into BLANK.
	 */
	static final int STATE_BUSY = 2;
	static final int STATE_LOADED = 3;
	static final int STATE_CANCELED = 5;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CacheEntry(ImageCache cache, Bitmap bitmap, int state, ThumbnailHandler handler) 
	{
		this.cache = cache;
		this.bitmap = bitmap;
		this.state = state;
		this.target = handler;
	}
}
