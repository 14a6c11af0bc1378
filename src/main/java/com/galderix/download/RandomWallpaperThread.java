/*
 * Picks a random local image that can be read, decodes it sampled to twice the screen width by the
 * screen height, and sets it as the wallpaper. On success it also stores the image path under the
 * LAST_WALLPAPER preference. Each failure is logged, and the thread then ends without retrying.
 */
package com.galderix.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galderix.album.LocalImageEntry;
import com.galderix.wallpaper.Prefs;
import com.galderix.wallpaper.WallpaperController;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;

import java.io.File;
import java.util.List;
import java.util.Random;

public class RandomWallpaperThread extends Thread {
	Context context;
	
	/**
	 * Raw list whose elements are cast to LocalImageEntry in run, so any other element type throws
	 * and is caught and logged there.
	 */
	List wallpapers;
	
	public RandomWallpaperThread(Context context, List wallpapers) { 
		this.context = context;
		this.wallpapers = wallpapers;
	}
	
	@Override
	public void run() { 

		try {
			Thread.sleep(0);
		} catch (InterruptedException e) {
			HotLog.logError(e);
			return;
		}
		
		// A null or empty list ends the run before any random index is drawn, because nextInt
		// needs a positive bound.
		if(wallpapers == null || wallpapers.size() == 0) {
			HotLog.logWarn(this, "run", "no local wallpaper");
			return;
		}
		
		// With exactly one entry the random draw is skipped and offset 0 is used.
		int offset = 0; 
		if(wallpapers.size() > 1) { 
			Random random = new Random();
			offset = random.nextInt(wallpapers.size());
		}  
		int startOffset = offset;
		
		try { 
			File file = null;
			LocalImageEntry wallpaper = null; 
			// Walks forward from the random start and wraps with modulo, stopping at the first
			// readable file or after one full lap; for example, size 3 and start 2 checks 2, 0 and
			// 1, then stops back at 2.
			do {
				wallpaper = (LocalImageEntry) wallpapers.get(offset);
				file = wallpaper.getFile();
				if(file == null || !file.isFile() || !file.canRead()){
					file = null;
					offset = (offset + 1) % (wallpapers.size());
				} else	{ 
					break;
				} 
			} while(offset != startOffset); 
			
			if(file == null) {
				HotLog.logWarn(this, "run", "no available wallpaper");
				return;
			}
			
			DisplayMetrics displaymetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			windowManager.getDefaultDisplay().getMetrics(displaymetrics);
			// Double the screen width, matching the doubled width that WallpaperTask requests in
			// its reso parameter.
			int coverWidth = displaymetrics.widthPixels * 2;
			int coverHeight = displaymetrics.heightPixels;
			
			Bitmap croppedImage = ImageUtils.decodeSampledFile(context, file, ImageUtils.getImageBounds(file), coverWidth, coverHeight, true);
			if(croppedImage != null) {
				WallpaperController.getInstance().setWallpaperBitmap(context, croppedImage, wallpaper.getMediaId().longValue(), wallpaper.getPath()); 
				Prefs.getInstance().putString(context, "LAST_WALLPAPER", wallpaper.getPath()); 
			} else {
				HotLog.logWarn(this, "run", "croppedImage is null");
			}  
		}catch(OutOfMemoryError err) {
			HotLog.logError(err);
			System.gc();
		}catch(Exception e) {
			HotLog.logError(e);
		}
	}
}
