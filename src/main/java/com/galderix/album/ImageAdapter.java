/*
 * Serializable base for grid adapters. It splits the screen width evenly into square cells and
 * leaves item access, view creation and click handling to subclasses.
 */
package com.galderix.album;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

public abstract class ImageAdapter implements Serializable {

	protected int itemWidth;
	protected int itemHeight;
	protected int columns;

	ImageAdapter(int scrWidth, int columns) {
		// Integer division: 720 pixels over 3 columns gives 240 and any remainder is dropped; zero
		// columns throws ArithmeticException.
		this.itemWidth = scrWidth / columns;
		this.itemHeight = itemWidth;
		this.columns = columns;
	}

    public abstract int getItemWidth();
	public abstract ImageHolder createView(Context context, int pos);
	public abstract Object getItem(int pos);
	public abstract int getItemHeight();
	public abstract long getItemId(int pos);
	public abstract void onItemClick(Context context, int pos);
	public abstract int getCount();
	public abstract File getFile(int pos);

	public int getColumns() {
		return this.columns;
	}
}
