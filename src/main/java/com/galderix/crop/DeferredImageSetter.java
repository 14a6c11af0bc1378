/*
 * Captures a setBitmap call made before the view has a size, so onLayout can replay it with the
 * same image and reset flag.
 */
package com.galderix.crop;

class DeferredImageSetter implements Runnable {
	final CropImageView cropView;
	final RotatedBitmap image;
	final boolean fire;

	DeferredImageSetter(final CropImageView cropView,
			final RotatedBitmap image,
			final boolean polite) {
		this.cropView = cropView;
		this.image = image;
		fire = polite;
	}

	@Override
	public void run() {
		cropView.setBitmap(image, fire);
	}
}
