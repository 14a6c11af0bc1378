/*
 * Full-screen viewer for one folder's images. It receives the WallpaperAdapter that
 * WallpaperAdapter.onItemClick stored under "viewFact" and shows it in a UGallery at the clicked
 * position. Its delete, set-wallpaper and crop buttons go to listeners that share the gallery
 * adapter. When the deleted flag is set, finishWithResult returns result code 33 so the calling
 * activity reloads its list.
 */
package com.galderix.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.crop.CropImage;
import com.galderix.util.HotLog;
import com.galderix.util.UGallery;
import com.galderix.wallpaper.ScreenInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class LocalImageActivity extends BaseActivity {

	WallpaperAdapter folder;
	boolean deleted;
	UGallery gallery;

	final void finishWithResult() {
		// Without the flag no result is set, so callers skip their refresh.
		if (deleted) {
			setResult(33, new Intent());
			HotLog.logInfo(this, "goBack", "deleted, to be refresh ...");
		}
		finish();
	}

	/**
	 * Opens CropImage on the file with an aspect ratio equal to the screen's width and height, for
	 * example 720 by 1280.
	 */
	final void cropImage(File file) {
		Intent intent = new Intent(this, CropImage.class);
		Bundle bundle = new Bundle();
		bundle.putString("circleCrop", "true");
		bundle.putInt("aspectX", ScreenInfo.getInstance().getScreenWidth(context));
		bundle.putInt("aspectY", ScreenInfo.getInstance().getScreenHeight(context));
		bundle.putString("fileName", file.getAbsolutePath());
		intent.putExtras(bundle);
    	startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_image);
		try {
			folder = (WallpaperAdapter)getIntent().getSerializableExtra("viewFact");
			deleted = false;
			LocalImageGalleryAdapter adapter = new LocalImageGalleryAdapter(context, folder, ScreenInfo.getInstance().getScreenWidth(context), ScreenInfo.getInstance().getScreenHeight(context));
			gallery = (UGallery)this.findViewById(R.id.gallery);
			gallery.setAdapter(adapter);
			// getSelected is the position recorded by the click that opened this activity.
			gallery.setSelection(folder.getSelected());
			this.findViewById(R.id.deleteWallpaperBtn).setOnClickListener(new DeleteClickListener(this, adapter));
			this.findViewById(R.id.setWallpaperBtn).setOnClickListener(new SetWallpaperClickListener(this, adapter));
			this.findViewById(R.id.cropWallpaperBtn).setOnClickListener(new OpenImageClickListener(this, adapter));
			this.findViewById(R.id.setting_return).setOnClickListener(new ActionClickListener(this));
			gallery.setOnItemSelectedListener(new EmptyItemSelectedListener(this));
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        System.gc();
    }  
	
	@Override
	public boolean onKeyDown(int code, KeyEvent e) {
		if (code == KeyEvent.KEYCODE_BACK && e.getRepeatCount() == 0) {
			// Back sets the result code and finishes; the key is still passed to the default
			// handling afterwards.
			finishWithResult();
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
	public void onStop() {
		super.onStop();
        System.gc();
	}
}
