/*
 * Downloads one wallpaper into a file through WallpaperController on a background thread, then
 * shows a toast describing the result code.
 */
package com.galderix.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.wallpaper.Tip;
import com.galderix.wallpaper.TipBadgeManager;
import com.galderix.wallpaper.WallpaperController;

import java.io.File;

public class WallpaperDownloadTask extends AsyncTask<Void, Integer, Integer>
{
	private Context context;
	private File outputFile;
	private String url;
	
	
	public WallpaperDownloadTask(Context context, File outputFile,
		String url, int width, int height)
	{
		this.context = context;
		this.outputFile = outputFile;
		// The resolution is joined with "&" and uses twice the width. For example, width 720 and
		// height 1280 append "&reso=1440x1280".
		url += "&reso=" + 2*width + "x" + height;
		this.url = url;
	}

	// Result codes: 262 done, 261 download failed, 256 out of memory
	protected Integer downloadWallpaper(Void... params)
	{
		int response;
		try
		{
			// A null return from the controller counts as failure 261. On success, the
			// DOWNLOAD_WALLPAPER tip action is triggered before 262 is returned.
			if(WallpaperController.getInstance().
											  downloadWallpaper(context, outputFile, url) == null)
				response = 261;
			else
			{
				TipBadgeManager.getInstance(context).triggerAction(Tip.DOWNLOAD_WALLPAPER);
				response = 262;
			}
		}
		catch (OutOfMemoryError oe)
		{
			// Only OutOfMemoryError is caught here, and it is turned into code 256 so the UI
			// thread can show the out-of-memory toast.
			response = 256;
		}
		return response;
	}
	
	protected void showResult(Integer response)
	{
		// Each of the three codes maps to one long toast. Any other value shows nothing.
		switch(response)
		{
		case 256:
			Toast.makeText(context,
				context.getResources().getString(R.string.out_of_memory),
				Toast.LENGTH_LONG).show();
			break;
		case 261:		
			Toast.makeText(context,
				context.getResources().getString(R.string.toast_download_failed),
				Toast.LENGTH_LONG).show();
			break;
		case 262:
			Toast.makeText(context,
					context.getResources().getString(R.string.toast_download_succ),
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	protected Integer doInBackground(Void... params)
	{
		return downloadWallpaper(params);
	}
	
	@Override
	protected void onPostExecute(Integer response)
	{
		showResult(response);
	}
}
