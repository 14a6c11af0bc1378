/*
 * Plain image cell for WallpaperAdapter: one centre-cropped ImageView of the adapter's cell size.
 * It keeps its own static placeholder, which the first createView fills once. It has no text, so
 * bindPosition does nothing.
 */
package com.galderix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galderix.util.HotLog;

class PlaceholderImageHolder extends ImageHolder {

	private static Bitmap placeholder = null;

	public PlaceholderImageHolder(Context context, WallpaperAdapter a) {
		super(context);
		try {
			// Opaque white background colour for the drawing cache.
			this.setDrawingCacheBackgroundColor(0xFFFFFFFF);
			image = new ImageView(context);
			image.setLayoutParams(new ViewGroup.LayoutParams(a.getItemWidth(), a.getItemHeight()));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

	public static void setPlaceholder(Bitmap bitmap) {
		// The first non-null bitmap wins and is never replaced.
		if (placeholder == null && bitmap != null) {
			placeholder = bitmap;
		}
	}

	public static Bitmap getPlaceholder() {
		return placeholder;
	}

	@Override
	public void showDefault() {
		if (image != null && placeholder != null) {
			image.setImageBitmap(placeholder);
		}
	}

	@Override
	public void bindPosition(int position) {
	}

	@Override
	public void setImage(Bitmap value) {
		if (image != null) {
			image.setImageBitmap(value);
		}
	}
}
