/*
 * An ApkDownloadTask whose target is <fileName>.apk in MediaStorage's cache folder, and which
 * tells a handler when it ends, whether it finished or was cancelled.
 */
package com.galderix.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galderix.wallpaper.MediaStorage;

import java.io.File;

/**
 * Downloads a live wallpaper package into the live wallpaper folder as <fileName>.apk, with the
 * progress dialog and install prompt of ApkDownloadTask. When it ends, or is cancelled, it sends
 * message 22 to the handler so the manager takes a new download.
 */
public class LiveWallpaperDownloadTask extends ApkDownloadTask {
	private Handler handler;

	public LiveWallpaperDownloadTask(Context context, Handler handler, String url, String fileName,
			boolean installOnDone) {
		// installOnDone is passed through, and the other two flags are fixed as true and false;
		// their meaning belongs to ApkDownloadTask.
		super(context, url, new File(MediaStorage.getInstance().getCacheDir(), fileName + ".apk")
				.getAbsolutePath(), installOnDone, true, false);
		this.handler = handler;
	}

	@Override
	protected void onPostExecute(Integer response) {
		super.onPostExecute(response);
		// Built after the superclass's onPostExecute returns, so the handler is told only after
		// that work is done.
		Message msg = new Message();
		msg.what = 22;
		// The message goes onto the handler's queue, so the handler reacts later, not inside this
		// call.
		msg.setTarget(handler);
		msg.sendToTarget();
	}

	@Override
	protected void onCancelled(Integer response) {
		// 272 is ApkDownloadTask's cancel code: it closes the progress dialog.
		onPostExecute(272);
	}
}
