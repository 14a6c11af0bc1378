/*
 * Web view client for BaseWebActivity. It swaps failed loads for a bundled error page, refuses
 * pages that raise SSL errors, and turns reset links into a navigate message.
 */
package com.galderix.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Intercept navigation of pages.
 */
class PageWebViewClient extends WebViewClient {
	/** Create client to intercept navigation */
	PageWebViewClient(BaseWebActivity a) {
		this.webActivity = a;
	}

	/** Parent activity */
	final BaseWebActivity webActivity;

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// errorDescription holds the failing URL, not the error text, so a reset tap can pass that
		// URL on.
		webActivity.errorDescription = failingUrl;
		view.loadUrl("file:///android_asset/error.html");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

	}

	@Override
	public void onPageFinished(WebView w, String url) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean load = true;
		// Returning true keeps the web view from loading the reset link; other URLs get the
		// default result.
		if (url.startsWith("http://reset")) {
			webActivity.sendNavigate(-4, webActivity.errorDescription, true);
		} else {
			load = super.shouldOverrideUrlLoading(view, url);

		}
		return load;
	}

}
