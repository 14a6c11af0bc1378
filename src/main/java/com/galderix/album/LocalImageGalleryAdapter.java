/*
 * Adapter for the image gallery that forwards count and items to an ImageAdapter. It turns each
 * position into a full-size ImageView showing that file, decoded down to the thumbWidth by
 * thumbHeight set at construction.
 */
package com.galderix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galderix.util.ImageUtils;

import java.io.File;

/**
 * 
 * 图片列表显示时用到的gallery类
 */
public class LocalImageGalleryAdapter extends BaseAdapter {

	private Context context;
	private ImageAdapter images;
	private int thumbWidth;
	private int thumbHeight;

	public LocalImageGalleryAdapter(Context context, ImageAdapter images, int width, int height) {
		this.context = context;
		this.images = images;
		this.thumbWidth = width;
		this.thumbHeight = height;
	}

	@Override
	public int getCount() {
		return images.getCount();
	}

	@Override
	public Object getItem(int position) {
		return images.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items before it are removed.
		return position;
	}

	/**
	 * 按指定尺寸解码图片并显示
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		if (convertView == null) {
			imageView = new ImageView(context);
			// New views fill the gallery slot and fit the bitmap inside it, keeping its aspect
			// ratio.
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
			// try to recycle the old bitmap
			final Drawable oldDrawable = imageView.getDrawable();
			// The bitmap of a reused view is recycled before a new one is decoded, so decoded
			// images do not build up in memory; the view gets its new bitmap a few lines below.
			final Bitmap oldBitmap = oldDrawable instanceof BitmapDrawable
					? ((BitmapDrawable) oldDrawable).getBitmap() : null;
			if (oldBitmap != null) {
				if (!oldBitmap.isRecycled()) {
					oldBitmap.recycle();
				}
			}
		}

		File file = images.getFile(position);
		// Decodes on every getView call; this adapter keeps no cache, so scrolling back to an
		// image decodes it again.
		Bitmap bitmap = ImageUtils.decodeSampledFile(context, file, ImageUtils.getImageBounds(file), thumbWidth, thumbHeight, false);
		
		imageView.setImageBitmap(bitmap);
		return imageView;
	}
}
