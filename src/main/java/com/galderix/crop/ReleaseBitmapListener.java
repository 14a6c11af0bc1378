/*
 * Added by CropImage only after a successful decode; on destroy it clears the crop view first,
 * then recycles the bitmap it showed.
 */
package com.galderix.crop;

/**
 * Frees the crop screen's bitmap when the screen is destroyed.
 */
class ReleaseBitmapListener extends LifecycleAdapter {
	final CropImage cropImage;

	ReleaseBitmapListener(final CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public void onDestroy(final LifecycleActivity activity) {
		cropImage.cropView.clear();
		cropImage.bitmap.recycle();
	}
}
