/*
 * Pairs a bitmap with a display rotation in degrees and reports its size after rotation. It also
 * builds the matrix that draws the bitmap rotated into a box of that size, with its corner at the
 * origin.
 */
package com.galderix.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation, in degrees, it is shown at. Width and height are the rotated ones.
 */
class RotatedBitmap {
	private Bitmap bitmap;
	private int rotation;

	RotatedBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(final int rotation) {
		this.rotation = rotation;
	}

	/**
	 * A quarter or three-quarter turn swaps width and height.
	 */
	private boolean isSideways() {
		// Counts whole quarter turns: 90 and 270 give 1 and 3, both odd, so sideways; 180 gives 2.
		// A rotation that is not a multiple of 90, such as 45, rounds down to 0 turns.
		return (rotation / 90) % 2 != 0;
	}

	public int getWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public int getHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	/**
	 * Turns the bitmap about its centre, then moves it so its rotated top left is at the origin.
	 */
	public Matrix getRotateMatrix() {
		final Matrix matrix = new Matrix();
		if (bitmap != null && rotation != 0) {
			// For a 400x200 bitmap at 90 degrees, the centre moves to the origin, the bitmap
			// turns, then it shifts by (100, 200) so that it fills a 200x400 box.
			matrix.preTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
			matrix.postRotate(rotation);
			matrix.postTranslate(getWidth() / 2F, getHeight() / 2F);
		}
		return matrix;
	}
}
