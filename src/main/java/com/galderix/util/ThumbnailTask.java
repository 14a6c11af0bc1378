/*
 * Background thread that requests one image's 96x96 micro thumbnail through
 * ImageUtils.getThumbnail, then at once recycles the returned bitmap, keeping only the call's side
 * effect.
 */
package com.galderix.util;

import android.content.Context;
import android.graphics.Bitmap;

final class ThumbnailTask extends Thread {

	final Context context;
	final long mediaId;

	ThumbnailTask(Context context, long mediaId) {
		super();
		this.context = context;
		this.mediaId = mediaId;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageUtils.getThumbnail(context, mediaId, 96, 96);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
