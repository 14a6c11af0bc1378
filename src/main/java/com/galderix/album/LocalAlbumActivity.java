/*
 * Activity listing local albums. After checking that storage is mounted, it builds a three-column
 * album grid. It shows a notice page until the LOCAL_ALBUMS_MANAGED preference is true, and the
 * album page after that. showPage keeps one Toggleable visible by hiding the current page before
 * showing the next. Back returns from the folder page to the albums. A deletion result from
 * LocalImageActivity marks the albums for reload and reloads the open folder.
 */
package com.galderix.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;
import com.umeng.analytics.MobclickAgent;

public class LocalAlbumActivity extends BaseActivity {

	public Handler handler;
	AlbumPage albumPage;
	FolderPage folderPage;
	private Toggleable currentPage;
	
	public LocalAlbumActivity() {
		// Built in the constructor, so the handler already exists when initViews hands it to
		// AlbumPage.
		this.handler = new AlbumHandler(this);
	}
	
	final void showPage(Toggleable page) {
		if (currentPage != null) {
			currentPage.hide(context);
		}
		currentPage = page;
		if (currentPage != null) {
			currentPage.show(context);
		}
	}

	private VisibilityLayout noticePage;

	private void initViews() {
		((Button)findViewById(R.id.setting_return)).setOnClickListener(new BackClickListener(this));
		LinearLayout noticeView = (LinearLayout)findViewById(R.id.ln_notice);
		this.noticePage = new VisibilityLayout(this.context, noticeView);
		GridView g = (GridView)findViewById(R.id.album_folders);
		this.albumPage = new AlbumPage(context, 3, g, handler);
		if (!Prefs.getInstance().getBoolean(context, "LOCAL_ALBUMS_MANAGED", false)) {
			showPage(noticePage);
			((RelativeLayout)noticeView.findViewById(R.id.btn_images_local_start)).setOnClickListener(new ConfirmClickListener(this));
		} else {
			showPage(albumPage);
		}
	}

	public boolean backToAlbums() {
		// Only the folder page counts as a nested level; on any other page the key falls through
		// to the default back handling.
		if (currentPage == folderPage) {
			showPage(albumPage);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The switch is on the result code, not the request code; 33 is what LocalImageActivity
    	// sets after a deletion.
    	switch (resultCode) {
 		case 33:
    		if (albumPage != null) {
    			// Marking the albums unloaded defers their reload to the next show, while the
    			// folder page reloads at once.
    			albumPage.setLoaded(false);
    		}
    		if (folderPage != null) {
    			folderPage.loadWallpapers(context);
    		}
    		break;
		default:
			break;
    	}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_album);
		try {
			if (!MediaStorage.getInstance().isStorageMounted()) {
				Toast.makeText(this, context.getString(R.string.no_sdcard_found), Toast.LENGTH_LONG).show();
				this.finish();
			} else {
				initViews();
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
		    // Returning true consumes the key, so the activity stays open.
		    if (backToAlbums()) return true;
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
