/*
 * One frame of an animated zoom. Each run zooms the view to the start zoom plus the rate times the
 * elapsed milliseconds, then reposts itself until the duration has passed.
 */
package com.galderix.crop;

class ZoomAnimator implements Runnable {
	final long startTime;
	final float startScale;
	final float scaleDelta;
	final float centerX;
	final float centerY;
	final float duration;
	final CropImageView view;

	ZoomAnimator(final CropImageView view,
			final float duration,
			final long startTime,
			final float startScale,
			final float mappedScale,
			final float centerX,
			final float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		scaleDelta = mappedScale;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void run() {
		final long now = System.currentTimeMillis();
		// Capping at the duration makes the last frame land on the target, e.g. start 1, rate 0.01
		// and 200 ms give 3.
		final float elapsed = Math.min(duration, now - startTime);
		final float deltaScale = startScale + scaleDelta * elapsed;
		view.zoomTo(deltaScale, centerX, centerY);
		if (elapsed < duration) {
			view.handler.post(this);
		}
	}
}
