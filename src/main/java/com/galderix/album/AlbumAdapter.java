/*
 * Grid adapter over a list of LocalAlbum objects. Each cell is an AlbumItemView showing the folder
 * name, the image count and a square cover area. The item id and the file both come from the
 * album's first image. A click records the position and posts the album to the handler given at
 * construction.
 */
package com.galderix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.galderix.R;
import com.galderix.util.HotLog;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends ImageAdapter {

	private int selected;
	private Handler handler;
	private List albums;

	AlbumAdapter(int scrWidth, int columns, List items, Handler handler) {
		super(scrWidth, columns);
		this.albums = items;
		this.selected = 0;
		this.handler = handler;
	}

	@Override
	public int getItemWidth() {
		// Cells are 16 pixels narrower than the base column width; a 720-pixel screen with 3
		// columns gives 240, so covers are 224 pixels wide and, through getItemHeight, 224 pixels
		// high.
		return this.itemWidth - 16;
	}

	@Override
	public ImageHolder createView(Context context, int pos) {
		LocalAlbum album = (LocalAlbum)albums.get(pos);
		AlbumItemView view = new AlbumItemView(context, album.getFolderName(), album.getImages().size(), this);
		// Only the first view created decodes the frame resource; a failed decode is logged and
		// leaves the placeholder null, so the next createView tries again.
		if (AlbumItemView.getPlaceholder() == null) {
			try {
				AlbumItemView.setPlaceholder(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.frame_gallery_preview_album), getItemWidth(), getItemHeight(), false));
			} catch (Exception e) {
				HotLog.logError(e);
			}
		}
		return view;
	}

	@Override
	public Object getItem(int pos) {
		return albums.get(pos);
	}

	@Override
	public int getItemHeight() {
		return this.itemWidth - 16;
	}

	@Override
	public long getItemId(int pos) {
		// Uses the first image's media id, so each album here must hold at least one image or
		// get(0) throws.
		return ((LocalImageEntry)((LocalAlbum)albums.get(pos)).getImages().get(0)).getMediaId();
	}

	@Override
	public void onItemClick(Context context, int pos) {
		this.selected = pos;
		Message msg = new Message();
        // The handler tells this message apart by what 30 and receives the LocalAlbum itself as
        // obj.
        msg.what = 30;
        msg.obj = albums.get(pos);
        msg.setTarget(handler);
        msg.sendToTarget();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public File getFile(int pos) {
		return ((LocalImageEntry)((LocalAlbum)albums.get(pos)).getImages().get(0)).getFile();
	}

	public String getAlbumName(int pos) {
		return ((LocalAlbum)albums.get(pos)).getFolderName();
	}

	public int getAlbumSize(int pos) {
		return ((LocalAlbum)albums.get(pos)).getImages().size();
	}
}
