package com.galderix;

import android.os.Handler;
import android.os.Message;

/**
 * 通过Handler来进行刷新完成后的业务变更
 */
class RefreshHandler extends Handler {
	/** Create refresh handler */
	RefreshHandler(AndroideskApplication a) {
		this.application = a;
	}

	/** Current application */
	final AndroideskApplication application;

	/**
	 * Code 22 (a live wallpaper download ended) frees the live wallpaper manager and 23 (a
	 * favourites sync ended) frees the downloader. Any other code is ignored.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 22:
				application.getLiveWallpaperManager().clearDownloadTask();
				break;
			case 23:
				application.getWallpaperDownloader().clearTask();
				break;
		}
	}

}
