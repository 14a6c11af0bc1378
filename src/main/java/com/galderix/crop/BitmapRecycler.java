/*
 * Receives bitmaps that CropImageView replaces, so the owner decides how to release them.
 */
package com.galderix.crop;

import android.graphics.Bitmap;

public interface BitmapRecycler {
	void recycle(Bitmap bitmap);
}
