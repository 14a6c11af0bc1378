/*
 * Background reload of a FolderPage's album. The background step drops images whose files are
 * missing. The main-thread step replaces the page's WallpaperAdapter, passes it to the page's list
 * adapter, and then dismisses the progress dialog.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.ScreenInfo;

import java.util.List;

class LoadWallpapersTask extends AsyncTask<Void, Void, List> {

	final FolderPage page;
	final Context context;
	final ProgressDialog dialog;

	LoadWallpapersTask(FolderPage p, Context c, ProgressDialog d) {
		super();
		this.page = p;
		this.context = c;
		this.dialog = d;
	}
	
	@Override
	protected List doInBackground(Void... args) {
		HotLog.logInfo(page, "refresh", "start");
        List result = null;
        try {
        	page.album.removeMissingImages();
			result = page.album.getImages();
		} catch (Exception e) {
			HotLog.logError(e);
			// On failure the result stays null, and onPostExecute then keeps the old adapter.
			return result;
		}
		HotLog.logInfo(page, "refresh", "done! count: "+result.size());
		return result;
	}

	@Override
	protected void onPostExecute(List result) {
        if (result != null) {
        	page.folder = new WallpaperAdapter(ScreenInfo.getInstance().getScreenWidth(context), page.columns, result);
        	page.adapter.setImages(page.folder);
        }
        if (dialog != null) {
        	// The dialog is dismissed whether or not loading succeeded.
        	dialog.dismiss();
		}
	}
}
