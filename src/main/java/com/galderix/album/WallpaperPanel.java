/*
 * Base class for a grid panel of wallpapers that a subclass loads through loadWallpapers on a
 * background thread. showWallpapers builds a new WallpaperAdapter and LocalImageListAdapter, sized
 * from the screen width and the column count. loadAsync later refreshes the list in place through
 * WallpaperRefreshTask. show and hide switch the grid's visibility together with the divider and
 * title styling, and every panel starts hidden.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.wallpaper.ScreenInfo;

import java.util.List;

public abstract class WallpaperPanel implements Toggleable 
{
	protected int columns;
	private GridView gridView;
	private View divider;
	private TextView title;
	//相册的图集对象
	protected WallpaperAdapter wallpapers;
	protected LocalImageListAdapter gridAdapter;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public WallpaperPanel(Context context, int columns, 
			GridView gridView, RelativeLayout layout, View divider, TextView title) 
	{
		this.columns = columns;
		this.gridView = gridView;
		// The column count is set on the grid once here, and the adapters built later get the same
		// value.
		this.gridView.setNumColumns(columns);
		this.divider = divider;
		this.title = title;
		// Every panel starts hidden, so a caller must call show before the grid appears.
		hide(context);
	}

	// ===========================================================
	// Methods that should be running in background
	// ===========================================================

	/**
	 * 读取墙纸列表
	 */
	public abstract List<LocalImageEntry> loadWallpapers(Context context);

	/**
	 * 用墙纸列表重建网格
	 */
	protected void showWallpapers(Context context, List<LocalImageEntry> wallpapers)
	{
		// The old adapter is detached before the new one is built, so the grid never shows a mix
		// of the old and new lists.
		gridView.setAdapter(null);
		this.wallpapers = new WallpaperAdapter(ScreenInfo.getInstance().getScreenWidth(context), columns, wallpapers);
		this.gridAdapter = new LocalImageListAdapter(context, this.wallpapers);
		this.gridView.setAdapter(this.gridAdapter);
	}
	
	/**
	 * 开启异步任务加载图片
	 */
	public void loadAsync(Context context) 
	{
		//创建进度条并设置按下“返回键”取消事件
		String msg = context.getString(R.string.settings3_wallpaper_getting);
		// loadAsync needs showWallpapers to have run first, because WallpaperRefreshTask updates
		// gridAdapter instead of creating one.
		ProgressDialog progressDialog = 
				ProgressDialog.show(context, null, msg, true, true);
		progressDialog.setOnCancelListener(new PanelCancelListener(this));
		//开始后台加载墙纸列表
		WallpaperRefreshTask task = 
				new WallpaperRefreshTask(this, context, progressDialog);
		task.execute();
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void show(Context context) {
		this.gridView.setVisibility(View.VISIBLE);
		this.divider.setBackgroundResource(R.drawable.shape_line_yellow);
		this.title.setTextColor(Color.BLACK);
	}

	@Override
	public void hide(Context context) {
		this.gridView.setVisibility(View.GONE);
		this.divider.setBackgroundResource(R.drawable.shape_line_blank);
		this.title.setTextColor(0xFF8D8D8E);
	}
}
