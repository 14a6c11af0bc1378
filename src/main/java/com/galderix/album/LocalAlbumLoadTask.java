/*
 * Reads the local wallpaper list through the panel's loadWallpapers off the main thread, then
 * rebuilds the panel's grid with showWallpapers on the main thread. A null or empty result shows a
 * toast instead, and that includes a null caused by an exception in the background step. The
 * progress dialog is dismissed in every case once the result arrives.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;

import java.util.List;

/**
 * 读取本地墙纸的异步任务
 */
class LocalAlbumLoadTask extends AsyncTask<Void, Void, List<LocalImageEntry>>
{
	final LocalAlbumPanel panel;
	final Context context;
	final ProgressDialog progressDialog;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	LocalAlbumLoadTask(LocalAlbumPanel panel, 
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
	 * 后台加载我的影集
	 */
	@Override
	protected List<LocalImageEntry> doInBackground(Void... params) 
	{
		HotLog.logInfo(panel, "init", "start");
		List<LocalImageEntry> wallpapers = null;
		try 
		{
			// Any exception is logged and leaves the list null, which leads to the toast.
			wallpapers = panel.loadWallpapers(context);
		} catch (Exception e) {
			HotLog.logError(e);
		}
		
		if (wallpapers != null)
			HotLog.logInfo(panel, "init", "done! count: " + wallpapers.size());
		return wallpapers;
	}
			
	/**
	 * 创建我的影集
	 */
	@Override
	protected void onPostExecute(List<LocalImageEntry> result) {
		//有结果才会创建图集
		if (result != null && result.size() > 0) {
			try 
			{	
				// Exceptions while building the grid are logged and not rethrown, so the dialog
				// below is still dismissed.
				panel.showWallpapers(context, result);
			} 
			catch (Exception e) 
			{
				HotLog.logError(e);
			}
		} 
		else 
		Toast.makeText(context, context.getString(R.string.toast_local_album_no_wallpaper_all), Toast.LENGTH_LONG).show();
		
		//关闭进度条
		if (progressDialog != null) progressDialog.dismiss();
	}
}
