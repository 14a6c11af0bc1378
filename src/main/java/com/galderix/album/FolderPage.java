/*
 * Toggleable page showing the images of one LocalAlbum in a grid. Each show builds a new
 * WallpaperAdapter from the album's current image list and wraps it in a new
 * LocalImageListAdapter. loadWallpapers instead runs LoadWallpapersTask, which removes missing
 * images in the background and then hands a fresh WallpaperAdapter to the existing list adapter.
 * For that reason show or refresh must have run before loadWallpapers.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.galderix.R;
import com.galderix.wallpaper.ScreenInfo;

public class FolderPage implements Toggleable {

	private GridView grid;

	LocalAlbum album;
	protected int columns;
	protected WallpaperAdapter folder;
	protected LocalImageListAdapter adapter;

	public FolderPage(Context context, int cols, GridView grid, LocalAlbum folder) {
		this.columns = cols;
		this.grid = grid;
		this.grid.setNumColumns(cols);
		this.album = folder;
		this.hide(context);
	}
	
	public void refresh(Context context) {
		// The old adapter is detached before the new one is built and attached.
		this.grid.setAdapter(null);
		this.folder = new WallpaperAdapter(ScreenInfo.getInstance().getScreenWidth(context), this.columns, album.getImages());
		this.adapter = new LocalImageListAdapter(context, folder);
		this.grid.setAdapter(adapter);
	}
	
	public void loadWallpapers(Context context) {
		ProgressDialog coprogress = ProgressDialog.show(context, null,
			context.getString(R.string.settings3_wallpaper_getting), true, true);
		coprogress.setOnCancelListener(new ProgressCancelListener(this));
		(new LoadWallpapersTask(this, context, coprogress)).execute();
	}

	@Override
	public void show(Context context) {
		grid.setVisibility(View.VISIBLE);
		this.refresh(context);
	}

	@Override
	public void hide(Context context) {
		grid.setVisibility(View.GONE);
	}
}
