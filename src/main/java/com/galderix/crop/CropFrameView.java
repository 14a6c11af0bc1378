/*
 * Draws a crop rectangle of a fixed ratio over the picture that CropImageView shows, and lets a
 * drag move it inside the picture's on-screen bounds. onLayout sizes and centres the frame from
 * the bitmap as the display matrix maps it. onTouchEvent turns successive touch positions into
 * offsets for moveFrame. getCropRect maps the frame back through the inverted display matrix into
 * bitmap pixels. The frame is kept in view coordinates and is rebuilt at every layout, so a layout
 * discards any earlier drag.
 */
package com.galderix.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Shows the picture with a crop frame of a fixed aspect ratio over it. The frame is the largest of
 * that ratio that fits the picture; a drag moves it, never past the picture's edges.
 */
class CropFrameView extends CropImageView {
	private final int aspectX;
	private final int aspectY;
	/**
	 * Frame in view coordinates; it stays all zero until a layout finds a bitmap.
	 */
	private final RectF frame = new RectF();
	private final Paint paint = new Paint();
	/**
	 * Position of the previous touch event. Each MOVE is measured from here, and every event, DOWN
	 * included, updates it, so a drag starts from where the finger went down.
	 */
	private float lastX;
	private float lastY;

	CropFrameView(final Context context, final int aspectX, final int aspectY) {
		super(context);
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.YELLOW);
	}

	/**
	 * The picture's bounds on screen, or null while there is none.
	 */
	private RectF imageBounds() {
		// Without a bitmap there are no bounds, so layout leaves the frame alone and touches are
		// not consumed.
		if (currentImage.getBitmap() == null) {
			return null;
		}
		final RectF bounds = new RectF(0, 0, currentImage.getBitmap().getWidth(),
				currentImage.getBitmap().getHeight());
		// Uses the same matrix that draws the bitmap, so the result includes its scale and
		// translation on screen.
		getDisplayMatrix().mapRect(bounds);
		return bounds;
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right,
			final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final RectF bounds = imageBounds();
		if (bounds == null) {
			return;
		}
		// For example, a 1000x500 picture and 1:1 gives a centred 500x500 frame.
		final float scale = Math.min(bounds.width() / aspectX, bounds.height() / aspectY);
		// If aspectX is 0, the width quotient is infinite and the height one wins, which gives a
		// frame of zero width.
		final float w = aspectX * scale;
		final float h = aspectY * scale;
		// Centres the frame on the picture, so the spare space on the longer side is split evenly.
		frame.set(bounds.centerX() - w / 2F, bounds.centerY() - h / 2F, bounds.centerX() + w / 2F,
				bounds.centerY() + h / 2F);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(frame, paint);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final RectF bounds = imageBounds();
		if (bounds == null) {
			return false;
		}
		// Only MOVE shifts the frame; DOWN, UP and other actions just record the position.
		// Returning true keeps the rest of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveFrame(event.getX() - lastX, event.getY() - lastY, bounds);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/**
	 * Moves the frame by the given distance, stopping at the picture's edges.
	 */
	void moveFrame(final float dx, final float dy, final RectF bounds) {
		// Clamps dx into [bounds.left - frame.left, bounds.right - frame.right]. With 20 px to
		// spare on the right, a dx of 50 becomes min(50, 20) = 20, and the frame stops flush with
		// the edge.
		final float x = Math.max(bounds.left - frame.left, Math.min(dx, bounds.right - frame.right));
		final float y = Math.max(bounds.top - frame.top, Math.min(dy, bounds.bottom - frame.bottom));
		frame.offset(x, y);
		// Asks for a redraw so onDraw strokes the frame at its new place.
		invalidate();
	}

	/**
	 * The frame in the bitmap's own pixels.
	 */
	RectF getCropRect() {
		final Matrix inverse = new Matrix();
		// The inverse maps view coordinates back to bitmap pixels; the frame is copied first so
		// the on-screen frame stays unchanged.
		getDisplayMatrix().invert(inverse);
		final RectF rect = new RectF(frame);
		inverse.mapRect(rect);
		return rect;
	}
}
