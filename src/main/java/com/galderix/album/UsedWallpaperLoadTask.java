/*
 * Reads the previously used wallpapers through the panel's loadWallpapers off the main thread,
 * then fills the panel's grid on the main thread. A null or empty list shows a toast instead. The
 * progress dialog is dismissed in every case.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;

import java.util.List;

class UsedWallpaperLoadTask extends AsyncTask<Void, Void, List<LocalImageEntry>>
{
	final UsedWallpaperPanel panel;
	final Context context;
	final ProgressDialog progressDialog;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	UsedWallpaperLoadTask(UsedWallpaperPanel panel, 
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
		HotLog.logInfo(panel, "init", "start");
		List<LocalImageEntry> wallpapers = null;
		try 
		{
			wallpapers = panel.loadWallpapers(context);
		} catch (Exception e) {
			HotLog.logError(e);
			// On failure the task returns null at once and skips the count log, which leads to the
			// toast.
			return wallpapers;
		}
		
		HotLog.logInfo(panel, "init", "done! count: " + wallpapers.size());
		return wallpapers;
	}
	
	@Override
	protected void onPostExecute(List<LocalImageEntry> result) {
		//有结果才会创建图集
		if (result != null && result.size() > 0) {
			try 
			{	
				// Errors while building the grid are logged, so the dismiss below still runs.
				panel.showWallpapers(context, result);
			} 
			catch (Exception e) 
			{
				HotLog.logError(e);
			}
		} 
		else 
		Toast.makeText(context, context.getString(R.string.toast_local_album_no_wallpaper_used), Toast.LENGTH_LONG).show();
		
		//关闭进度条
		if (progressDialog != null) progressDialog.dismiss();
	}
}
