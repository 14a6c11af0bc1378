/*
 * Reloads a panel's wallpaper list in the background and swaps it into the existing grid adapter
 * through setImages, without replacing the adapter. A null result, including one caused by a
 * loading exception, leaves the grid unchanged. The progress dialog is dismissed either way.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.ScreenInfo;

import java.util.List;

/**
 * 更改墙纸的异步任务
 */
class WallpaperRefreshTask extends AsyncTask<Void, Void, List<LocalImageEntry>>
{
	final WallpaperPanel panel;
	final Context context;
	final ProgressDialog progressDialog;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	WallpaperRefreshTask(WallpaperPanel panel, 
			Context context, ProgressDialog progressDialog) 
	{
		super();
		this.panel = panel;
		this.context = context;
		this.progressDialog = progressDialog;
	}
	
	// ===========================================================
	// Methods that should be running in background
	// ===========================================================

	/**
	 * 后台加载图片
	 */
	@Override
	protected List<LocalImageEntry> doInBackground(Void... params) 
	{
		HotLog.logInfo(panel, "refresh", "start");
		List<LocalImageEntry> wallpapers = null;
		try 
		{
			wallpapers = panel.loadWallpapers(context);
		} catch (Exception e) {
			HotLog.logError(e);
		}
		
		if (wallpapers != null)
			HotLog.logInfo(panel, "refresh", "done! count: " + wallpapers.size());
		return wallpapers;
	}
			
	/**
	 * 创建本地图集
	 */
	@Override
	protected void onPostExecute(List<LocalImageEntry> result) {
		//有结果才会创建图集
		if (result != null)
		{
			panel.wallpapers = new WallpaperAdapter(ScreenInfo.getInstance().getScreenWidth(context), panel.columns, result);
			// gridAdapter comes from an earlier showWallpapers. An empty list is still applied and
			// clears the grid.
			panel.gridAdapter.setImages(panel.wallpapers);
		}
		//关闭进度条
		if (progressDialog != null) progressDialog.dismiss();
	}
}
