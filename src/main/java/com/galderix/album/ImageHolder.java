/*
 * Base grid cell: a LinearLayout holding one ImageView, which subclasses create and fill with
 * either a placeholder or a loaded bitmap.
 */
package com.galderix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ImageHolder extends LinearLayout {

	protected ImageView image;

	public ImageHolder(Context context) {
		super(context);
	}

	public abstract void showDefault();
	public abstract void bindPosition(int position);
	public abstract void setImage(Bitmap value);
}
