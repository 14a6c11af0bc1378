/*
 * Grid adapter over a list of LocalImageEntry objects, with square cells of the full base width. A
 * click records the position and starts LocalImageActivity, passing the adapter itself, including
 * its items and selection, as the serializable "viewFact" extra. deleteItem removes an entry from
 * the list and from the media store.
 */
package com.galderix.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.galderix.R;
import com.galderix.util.HotLog;

import java.io.File;
import java.util.List;

public class WallpaperAdapter extends ImageAdapter {

	private int selected;
	private List items;

	WallpaperAdapter(int scrWidth, int columns, List items) {
		super(scrWidth, columns);
		this.items = items;
		this.selected = 0;
	}

	@Override
	public int getItemWidth() {
		// Unlike AlbumAdapter, no margin is taken, so 720 pixels over 4 columns gives 180-pixel
		// cells.
		return this.itemWidth;
	}

	@Override
	public ImageHolder createView(Context context, int pos) {
		PlaceholderImageHolder view = new PlaceholderImageHolder(context, this);
		if (PlaceholderImageHolder.getPlaceholder() == null) {
			try {
				PlaceholderImageHolder.setPlaceholder(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.frame_gallery_preview_album), getItemWidth(), getItemHeight(), false));
			} catch (Exception e) {
				HotLog.logError(e);
			}
		}
		return view;
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public int getItemHeight() {
		return this.itemHeight;
	}

	@Override
	public long getItemId(int pos) {
		return ((LocalImageEntry)items.get(pos)).getMediaId();
	}

	@Override
	public void onItemClick(Context context, int pos) {
		this.selected = pos;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// selected must be set before this line so the serialized adapter carries the clicked
		// position.
		bundle.putSerializable("viewFact", this);
		intent.putExtras(bundle);
		intent.setClass(context, LocalImageActivity.class);
		((Activity)context).startActivityForResult(intent, 0);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public File getFile(int pos) {
		return ((LocalImageEntry)items.get(pos)).getFile();
	}

	public void deleteItem(Context context, int pos) {
		LocalImageEntry entry = (LocalImageEntry)items.get(pos);
		// The entry is read before removal, so the media store update hits the same image even
		// though later positions shift down by one.
		items.remove(pos);
		entry.removeFromMediaStore(context);
	}

	public int getSelected() {
		return selected;
	}

	public LocalImageEntry getItemAt(int pos) {
		return (LocalImageEntry)items.get(pos);
	}
}
