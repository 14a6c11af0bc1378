/*
 * Handler that sets the image selected in the gallery as the wallpaper. It decodes the file at a
 * size taken from ScreenInfo and passes the bitmap, with the entry's media id and path, to
 * WallpaperController. It then shows a success toast, or logs a warning when decoding gives null.
 */
package com.galderix.album;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.ScreenInfo;
import com.galderix.wallpaper.WallpaperController;

class SetWallpaperClickListener implements View.OnClickListener
{
	final LocalImageActivity activity;
	final LocalImageGalleryAdapter adapter;
	
    SetWallpaperClickListener(LocalImageActivity activity, LocalImageGalleryAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // With no images there is no selection to read.
        if (adapter.getCount() == 0) {
            return;
        }

        int selPos = activity.gallery.getSelectedItemPosition();
        
        LocalImageEntry image = activity.folder.getItemAt(selPos);
        
        ScreenInfo sc = ScreenInfo.getInstance();
		// The target is twice the screen width by the screen height; for a 1080 by 1920 screen,
		// the decode aims at 2160 by 1920.
		int reqWidth = sc.getScreenWidth(activity.context) * 2;
		int reqHeight = sc.getScreenHeight(activity.context);
		Bitmap croppedImage = ImageUtils.decodeSampledFile(activity.context, image.getFile(), ImageUtils.getImageBounds(image.getFile()), reqWidth, reqHeight, true);
		
        // Nothing is set and no toast is shown when the decode returns null.
        if(croppedImage != null){
     	   	WallpaperController wallpaperController = WallpaperController.getInstance();
     	   	wallpaperController.setWallpaperBitmap(activity.context, croppedImage, image.getMediaId(), image.getPath());
     	   	Toast.makeText(activity.context, R.string.toast_wallpaper_set_success, Toast.LENGTH_SHORT).show();
        }else{
        	HotLog.logWarn(activity, "onClick", "croppedImage is null");
        }
        
        
    }
}
