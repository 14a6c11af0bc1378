/*
 * Activity with two tabbed wallpaper grids of four columns each: one for the local gallery and one
 * for used wallpapers. Each is a WallpaperPanel built from its grid, tab, underline and title
 * views. Tab clicks call showPage, which hides the current panel before showing the chosen one;
 * the gallery panel is shown first. Result code 33 from LocalImageActivity makes the current panel
 * reload asynchronously. On creation the activity finishes at once if storage is not mounted. If
 * the application's wallpaper downloader is busy, it asks whether to keep downloading or cancel.
 */
package com.galderix.album;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.umeng.analytics.MobclickAgent;

public class LocalWallpaperActivity extends BaseActivity {

    LocalAlbumPanel allPage; // 本地图库
    UsedWallpaperPanel usedPage; // 使用壁纸

    private WallpaperPanel currentPage; // 当前列表

	private void initViews() {
    	((Button)findViewById(R.id.setting_return)).setOnClickListener(new FinishClickListener(this));
    	// 画面：本地图库
    	GridView allGrid = (GridView)findViewById(R.id.album_all);
    	RelativeLayout allTab = (RelativeLayout)findViewById(R.id.btn_images_all);
    	View allLine = findViewById(R.id.gallery_view_all);
    	TextView allTitle = (TextView)findViewById(R.id.text_all);
    	this.allPage = new LocalAlbumPanel(this.context, 4, allGrid, allTab, allLine, allTitle);
    	// 画面：使用壁纸
    	GridView usedGrid = (GridView)findViewById(R.id.album_used);
    	RelativeLayout usedTab = (RelativeLayout)findViewById(R.id.btn_images_used);
    	View usedLine = findViewById(R.id.gallery_view_used);
    	TextView usedTitle = (TextView)findViewById(R.id.text_used);
    	this.usedPage = new UsedWallpaperPanel(this.context, 4, usedGrid, usedTab, usedLine, usedTitle);
    	// 切换页签
    	allTab.setOnClickListener(new WallpaperAllClickListener(this));
    	usedTab.setOnClickListener(new WallpaperUsedClickListener(this));
		// 默认首页
    	showPage(allPage);
	}

	/**
	 * Passing null hides the current panel and leaves none shown.
	 */
	final void showPage(WallpaperPanel page) {
		if (currentPage != null) {
			currentPage.hide(context);
		}
		currentPage = page;
		if (currentPage != null) {
			currentPage.show(context);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (resultCode) {
 		// Only the result code is checked; the request code is ignored.
 		case 33:
    		// LocalImageActivity中有删除变化时，刷新
			if (currentPage != null) {
				currentPage.loadAsync(context);
			}
    		break;
		default:
			break;
    	}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_wallpaper);
		try {
			// Without mounted storage the views are never built, so currentPage stays null and
			// onActivityResult does nothing.
			if (!MediaStorage.getInstance().isStorageMounted()) {
				Toast.makeText(this, context.getString(R.string.no_sdcard_found), Toast.LENGTH_LONG).show();
				this.finish();
			} else {
				initViews();
				// The check runs after initViews, so the prompt appears over the gallery panel
				// that is already shown.
				if (application.getWallpaperDownloader().isDownloading()) {
					new AlertDialog.Builder(this)
						.setTitle(R.string.warn)
						.setMessage(R.string.alert_livewallpaper_sure_to_be_canceled)
						.setPositiveButton(R.string.alert_option_livewallpaper_go_on_downloading, new DismissDialogListener(this))
						.setNeutralButton(R.string.alert_option_livewallpaper_cancel_downloading, new ClearCacheConfirmListener(this))
						.create().show();			
				}
			}
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

    @Override  
    protected void onDestroy() {
    	System.gc();
    	super.onDestroy(); 
    }  
	
	@Override
	public boolean onKeyDown(int code, KeyEvent e) {
		if (code == KeyEvent.KEYCODE_BACK && e.getRepeatCount() == 0) {
			// finish runs first, and the key then still reaches the default handling.
			finish();
		}
		return super.onKeyDown(code, e);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
        System.gc();
	}
}
