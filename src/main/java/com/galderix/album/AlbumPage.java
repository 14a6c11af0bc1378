/*
 * Toggleable page with a grid of albums. On its first show it opens a cancelable progress dialog
 * and starts LocalFolderLoadTask to fill the grid. The loaded flag guards that load, and
 * setLoaded(false) makes the next show load again.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.galderix.R;

public class AlbumPage implements Toggleable {

	int columns;
	GridView grid;
	Handler handler;
	AlbumAdapter album;
	LocalImageListAdapter adapter;
	
	private boolean loaded = false;

	public AlbumPage(Context context, int columns, GridView grid, Handler handler) {
		this.columns = columns;
		this.grid = grid;
		this.grid.setNumColumns(columns);
		this.handler = handler;
		// The grid starts hidden and appears only through show.
		this.hide(context);
	}
	
	public void loadAlbums(Context context) {
		ProgressDialog coprogress = ProgressDialog.show(context, context.getString(R.string.settings2_wallpaper_tab1),
			context.getString(R.string.settings3_wallpaper_getting), true, true);
		coprogress.setOnCancelListener(new AlbumCancelListener(this));
		(new LocalFolderLoadTask(this, context, coprogress)).execute();
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public void show(Context context) {
		grid.setVisibility(View.VISIBLE);
		// 尚未加载时，加载相册列表
		if (!this.loaded) {
			// The flag is set before loading starts, so showing the page again while the task runs
			// does not start a second load.
			this.loaded = true;
			this.loadAlbums(context);
		}
	}

	@Override
	public void hide(Context context) {
		grid.setVisibility(View.GONE);
	}
}
