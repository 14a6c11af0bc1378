/*
 * WebView download hook that ignores the agent, disposition, type and length, and fires a plain
 * VIEW intent for the URL.
 */
package com.galderix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download that a page starts to the system, which opens the URL.
 */
public class WebDownloadListener implements DownloadListener {
	final Context context;

	public WebDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		try {
			// Any failure, such as having no activity to handle the URL, is logged and the
			// download is dropped.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}
}
