/*
 * Abstract ImageView that shows a rotated bitmap fitted and centred in the view, with user zoom
 * and pan on top. The fit lives in baseMatrix and the zoom and pan in supportMatrix.
 * getDisplayMatrix combines them for setImageMatrix. A bitmap set before the view has a width is
 * stored and replayed from onLayout, which also refits the current image on each layout. Zooms are
 * capped at maxZoom and followed by centerImage, and animated zooms repost a ZoomAnimator on the
 * handler.
 */
package com.galderix.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class CropImageView extends ImageView {
	/**
	 * ImageView 的基本图形坐标变换矩阵
	 */
	protected Matrix baseMatrix = new Matrix();

	/**
	 * 叠加在基本矩阵之上的缩放与平移
	 */
	protected Matrix supportMatrix = new Matrix();

	/**
	 * Reused by every getDisplayMatrix call, so callers must not keep the returned object.
	 */
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	private BitmapRecycler recycler;

	protected final RotatedBitmap currentImage = new RotatedBitmap(null);

	float maxZoom;

	/**
	 * Set in onLayout, and -1 until the first layout.
	 */
	int viewWidth = -1;
	int viewHeight = -1;

	protected Handler handler = new Handler();

	// 视图尚未布局时延后执行的图片设置
	private Runnable pendingSetter = null;

	public CropImageView(final Context context) {
		super(context);
		setupImageView();
	}

	public CropImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupImageView();
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		this.setBitmapWithRotation(bitmap, 0);
	}

	/**
	 * Calls ImageView's setImageBitmap rather than the override, which would recurse into this
	 * method. The old bitmap goes to the recycler only when a recycler is set and a different
	 * bitmap replaces it.
	 */
	private void setBitmapWithRotation(final Bitmap bitmap, 
			final int rotation) {
		super.setImageBitmap(bitmap);
		final Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		final Bitmap old = currentImage.getBitmap();
		currentImage.setBitmap(bitmap);
		currentImage.setRotation(rotation);
		
		//回收图片
		if (old != null && old != bitmap && this.recycler != null) {
			recycler.recycle(old);
		}
	}
	
	/**
	 * The fit rotates first, then scales uniformly by the smaller of the width and height ratios
	 * capped at 3, then centres. Example: a 1080x1920 view with a 200x100 image gives ratios 5.4
	 * and 19.2, so the scale is 3 and the offset is (240, 810).
	 */
	private void fitToView(final RotatedBitmap img, final Matrix m) {
		final float imgW = img.getWidth();
		final float imgH = img.getHeight();
		
		final float viewW = this.getWidth();
		final float viewH = this.getHeight();
		
		final float xscale = viewW / imgW;
		final float yscale = viewH / imgH;
		final float MAX_SCALE = 3;
		
		// Resetting keeps earlier fits from stacking.
		m.reset();
		/** 取缩放至视窗的最小的缩放倍数 */
		final float scale = Math.min(Math.min(xscale, MAX_SCALE),
				Math.min(yscale, MAX_SCALE));
		
		m.postConcat(img.getRotateMatrix());
		//Bimtap从左上角为原点平移至屏幕坐标系下的中心
		m.postScale(scale, scale);
		m.postTranslate((viewW - imgW * scale) / 2F, (viewH - imgH * scale) / 2F);
	}

	private void setupImageView() {
		this.setScaleType(ScaleType.MATRIX);
	}

	protected float getMatrixValue(final Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getMatrixValue(final Matrix matrix,
			final int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	public void clear() {
		setBitmap((Bitmap) null, true);
	}

	protected void zoomToCenter(final float scale) {
		final float cx = getWidth() / 2F;
		final float cy = getHeight() / 2F;
		zoomTo(scale, cx, cy);
	}

	protected void postTranslateBy(final float deltaX, 
			final float deltaY) {
		supportMatrix.postTranslate(deltaX, deltaY);
	}
	
	/**
	 * Sets an absolute zoom. A request above maxZoom is cut to maxZoom, then supportMatrix is
	 * post-scaled by target over current zoom about the point. Example: at zoom 2 a request of 3
	 * gives a factor of 1.5, and with maxZoom 8 a request of 10 gives 4.
	 */
	protected void zoomTo(final float zoom, 
			final float centerX, final float centerY) {
		final float realZoom = zoom > maxZoom ? maxZoom : zoom;
		final float currentZoom = getScale();
		final float mappedScale = realZoom / currentZoom;
		supportMatrix.postScale(mappedScale, mappedScale, centerX, centerY);
		this.setImageMatrix(getDisplayMatrix());
		centerImage(true, true);
	}

	/**
	 * The rate is the zoom change per millisecond, e.g. going from 1 to 3 over 200 ms is 0.01.
	 */
	protected void zoomAnimated(final float scale,
			final float centerX, final float centerY, final float durationMs) {
		final float mappedScale = (scale - getScale()) / durationMs;
		final float currentZoom = getScale();
		final long currentTime = System.currentTimeMillis();
		handler.post(new ZoomAnimator(this, durationMs, currentTime, currentZoom, 
				mappedScale, centerX, centerY));
	}

	public void setBitmap(final Bitmap bitmap, final boolean reset) {
		setBitmap(new RotatedBitmap(bitmap), reset);
	}

	/**
	 * Before the view has a width the call is stored for onLayout, and a later early call replaces
	 * it. A true reset drops zoom and pan, otherwise they stay on top of the new fit. maxZoom is
	 * recomputed after currentImage holds the new bitmap.
	 */
	public void setBitmap(final RotatedBitmap image, final boolean reset) {
		if (getWidth() <= 0) {
			pendingSetter = new DeferredImageSetter(this, image, reset);
			return;
		}

		if (image.getBitmap() != null) {
			fitToView(image, baseMatrix);
			this.setBitmapWithRotation(image.getBitmap(), image.getRotation());
		} else {
			baseMatrix.reset();
			this.setImageBitmap(null);
		}

		if (reset) {
			supportMatrix.reset();
		}
		
		this.setImageMatrix(getDisplayMatrix());
		maxZoom = computeMaxScale();
	}

	/**
	 * On each chosen axis a smaller image is centred, and a larger one is pulled in to close a gap
	 * at an edge. Example: view height 1000, mapped height 600 and top 100 give deltaY 100.
	 */
	protected void centerImage(final boolean horizontal, 
			final boolean vertical) {
		if (currentImage.getBitmap() == null) {
			return;
		}

		float deltaX = 0;
		float deltaY = 0;
		final Matrix m = getDisplayMatrix();

		final RectF rect = new RectF(0, 0,
				currentImage.getBitmap().getWidth(),
				currentImage.getBitmap().getHeight());
		m.mapRect(rect);
		final float height = rect.height();
		final float width = rect.width();

		if (vertical) {
			final int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = ((viewHeight - height) / 2F) - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			final int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = ((viewWidth - width) / 2F) - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		postTranslateBy(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Zoom is the x scale of supportMatrix alone, so 1 means the fitted size.
	 */
	protected float getScale() {
		return getMatrixValue(supportMatrix);
	}

	protected void translateBy(final float deltaX,
			final float deltaY) {
		//平移
		this.postTranslateBy(deltaX, deltaY);
		this.setImageMatrix(getDisplayMatrix());
	}

	protected Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(supportMatrix);
		return displayMatrix;
	}

	/**
	 * Example: a 2000x1000 image in a 1000x1000 view gives max(2, 1) * 4 = 8. With no bitmap the
	 * limit is 1.
	 */
	protected float computeMaxScale() {

		if (currentImage.getBitmap() != null) {
			final float hScale = (float) currentImage.getWidth() / viewWidth;
			final float vScale = (float) currentImage.getHeight() / viewHeight;

			return Math.max(hScale, vScale) * 4;
		}
		return 1F;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent evt) {
		if (keyCode == KeyEvent.KEYCODE_BACK && evt.getRepeatCount() == 0) {
			// Tracked, so the activity still sees a back press on key-up when this view passes it on.
			evt.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, evt);
	}

	/**
	 * A back key released while zoomed in resets zoom to 1 about the centre and is consumed.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent evt) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
			this.zoomToCenter(1.0F);
			return true;
		}
		return super.onKeyUp(keyCode, evt);
	}

	@Override
	protected void onLayout(final boolean changed, 
			final int left, final int top, 
			final int right, final int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		viewWidth = right - left;
		viewHeight = bottom - top;

		// The field is cleared before the setter runs, so a setter that defers again is kept.
		if (pendingSetter != null) {
			final Runnable r = pendingSetter;
			pendingSetter = null;
			r.run();
		}

		if (currentImage.getBitmap() != null) {
			fitToView(currentImage, baseMatrix);
			this.setImageMatrix(getDisplayMatrix());
		}
	}
}
