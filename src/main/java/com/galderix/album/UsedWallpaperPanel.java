/*
 * Panel listing the wallpapers read from WallpaperDatabase. Unlike LocalAlbumPanel, every show
 * starts a new load with its own cancelable progress dialog, so the grid is rebuilt each time the
 * panel is shown.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.wallpaper.WallpaperDatabase;

import java.util.List;

class UsedWallpaperPanel extends WallpaperPanel 
{
	// ===========================================================
	// Constructors
	// ===========================================================

	public UsedWallpaperPanel(Context context, int columns, 
			GridView gridView, RelativeLayout layout, View divider, TextView title) 
	{
		super(context, columns, gridView, layout, divider, title);
	}

	// ===========================================================
	// Methods that should be running in background
	// ===========================================================

	/**
	 * 从数据库读取墙纸列表
	 */
	@Override
	public List<LocalImageEntry> loadWallpapers(Context context)
	{
		WallpaperDatabase db = WallpaperDatabase.getInstance(context);
		// This runs on the AsyncTask's background thread. Exceptions reach UsedWallpaperLoadTask,
		// which logs them and ends with the toast.
		List<LocalImageEntry> wallpapers = db.getAllWallpapers();
		return wallpapers;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void show(Context context) {
		super.show(context);
		// Every call creates a new dialog and a new task, even when an earlier load is still
		// running.
		this.startLoading(context);
	}

	/**
	 * 开启异步任务加载图片
	 */
	public void startLoading(Context context) 
	{
		//创建进度条并设置按下“返回键”取消事件
		String title = context.getString(R.string.settings2_wallpaper_tab2);
		String msg = context.getString(R.string.settings3_wallpaper_getting);
		ProgressDialog progressDialog = 
				ProgressDialog.show(context, title, msg, true, true);
		progressDialog.setOnCancelListener(new UsedWallpaperCancelListener(this));
		//开始后台加载墙纸列表
		UsedWallpaperLoadTask task = 
				new UsedWallpaperLoadTask(this, context, progressDialog);
		task.execute();
	}
}
