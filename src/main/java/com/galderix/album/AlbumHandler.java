/*
 * Handler for the album screen. A message with what 30 carries a LocalAlbum, which is shown as a
 * new FolderPage in the album_images grid and kept on the activity; other codes are ignored.
 */
package com.galderix.album;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.galderix.R;
import com.galderix.util.HotLog;

/**
 * 
 * 处理文件的handler
 * 
 */
class AlbumHandler extends Handler {
	AlbumHandler(LocalAlbumActivity localalbumactivity) {
		this.activity = localalbumactivity;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 30: {
				LocalAlbum album = (LocalAlbum) message.obj;
				GridView gridView = (GridView) activity.findViewById(R.id.album_images);
				activity.folderPage = new FolderPage(activity.context, 4, gridView, (album));
				activity.showPage(activity.folderPage);
				break;
			}
			}
		} catch (Exception exception) {
			// Any failure building or showing the page is logged here rather than thrown out of
			// handleMessage.
			HotLog.logError(exception);
		}
	}

	final LocalAlbumActivity activity;
}
