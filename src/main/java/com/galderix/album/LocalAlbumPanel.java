/*
 * Panel for the images in the media storage image directory. Only the first show starts an
 * AsyncTask with a cancelable progress dialog. Later shows only change visibility through
 * WallpaperPanel, so the grid keeps the first list it loaded.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.MediaStorage;

import java.io.File;
import java.util.List;

class LocalAlbumPanel extends WallpaperPanel 
{
	//标识是否首次显示
	private boolean firstShow = true;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public LocalAlbumPanel(Context context, int columns, 
			GridView gridView, RelativeLayout layout, View divider, TextView title) 
	{
		super(context, columns, gridView, layout, divider, title);
	}

	// ===========================================================
	// Methods that should be running in background
	// ===========================================================

	/**
	 * 读取本地墙纸
	 */
	@Override
	public List<LocalImageEntry> loadWallpapers(Context context)
	{
		File dir = MediaStorage.getInstance().getImageDir();
		// A missing directory gives a null list, which the load task turns into the no-wallpaper
		// toast.
		List<LocalImageEntry> wallpapers = 
				(dir == null) ? null : ImageUtils.getImagesInDir(context, dir);
		return wallpapers;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void show(Context context) {
		super.show(context);
		//首次显示，才读取图片
		if (firstShow) {
			startLoading(context);
			// startLoading only starts the task and returns, so the flag is cleared at once, and a
			// second show while the task runs does not load again.
			firstShow = false;
		}
	}

	/**
	 * 开始异步加载图片
	 */
	public void startLoading(Context context) 
	{
		//创建进度条并设置按下“返回键”取消事件
		String title = context.getString(R.string.settings2_wallpaper_tab1);
		String msg = context.getString(R.string.settings3_wallpaper_getting);
		// The last two arguments make the dialog indeterminate and cancelable, so Back cancels it
		// and calls LocalAlbumCancelListener.
		ProgressDialog progressDialog = 
				ProgressDialog.show(context, title, msg, true, true);
		progressDialog.setOnCancelListener(new LocalAlbumCancelListener(this));
		//开始后台加载墙纸列表
		LocalAlbumLoadTask task = 
				new LocalAlbumLoadTask(this, context, progressDialog);
		task.execute();
	}
}
