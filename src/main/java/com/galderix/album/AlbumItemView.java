/*
 * Album cell view. It inflates the album layout, fills in the quoted folder name and the image
 * count in parentheses, and adds a cover ImageView sized by the adapter. bindPosition rewrites
 * both texts from the adapter when a view is reused. showDefault and setImage switch the cover
 * between a shared static placeholder and a loaded bitmap.
 */
package com.galderix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderix.R;
import com.galderix.util.HotLog;

class AlbumItemView extends ImageHolder {

	/**
	 * Shared by every instance; AlbumAdapter fills it once with the scaled frame resource.
	 */
	private static Bitmap placeholder = null;

	private AlbumAdapter adapter;
	
	private TextView nameView;
	private TextView countView;

	public AlbumItemView(Context context, String name, int length, AlbumAdapter a) {
		super(context);
		try {
			this.adapter = a;
			View frontView = View.inflate(context, R.layout.albumstyle, null);
			LinearLayout bl = (LinearLayout)frontView.findViewById(R.id.albums_style);
			nameView = (TextView)bl.findViewById(R.id.album_name);
			countView = (TextView)bl.findViewById(R.id.album_length);
			nameView.setText("\""+name+"\"");
			countView.setText("("+String.valueOf(length)+")");
			bl = (LinearLayout)frontView.findViewById(R.id.album_icon);
			image = new ImageView(context);
			image.setLayoutParams(new LinearLayout.LayoutParams(a.getItemWidth(), a.getItemHeight()));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bl.addView(image);
			this.addView(frontView);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

	public static void setPlaceholder(Bitmap bitmap) {
		// The first non-null bitmap wins; later calls and null arguments leave it unchanged.
		if (placeholder == null && bitmap != null) {
			placeholder = bitmap;
		}
	}

	public static Bitmap getPlaceholder() {
		return placeholder;
	}

	@Override
	public void showDefault() {
		if (image != null && placeholder != null) {
			image.setImageBitmap(placeholder);
		}
	}

	@Override
	public void bindPosition(int position) {
		if (nameView != null) {
			nameView.setText("\""+this.adapter.getAlbumName(position)+"\"");
		}
		if (countView != null) {
			countView.setText("("+String.valueOf(this.adapter.getAlbumSize(position))+")");
		}
	}

	@Override
	public void setImage(Bitmap value) {
		if (image != null) {
			image.setImageBitmap(value);
		}
	}
}
