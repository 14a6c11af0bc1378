/*
 * Watches a WebView's navigation and turns specially tagged urls into messages for a Handler,
 * normally ActionMessageHandler. A url's fragment carries tokens: #t0 is a tab op, #t1 is a url
 * op, and any other #tN is an action code with comma-separated fields. shouldOverrideUrlLoading
 * maps these tokens to page-change, download, wallpaper, favorite, share and sync messages.
 * onPageFinished reports a load op taken from #t0. A failed load shows a bundled error page and
 * remembers the failed url, which that page's reset link then reloads.
 */
package com.galderix.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galderix.wallpaper.Prefs;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

public class WebViewActionClient extends WebViewClient
{
	private CookieManager cookieManager;
	
	private Context context;

	private Handler handler;

	private int index;

	/**
	 * Url of the last page that failed to load; the reset link on the error page reloads it.
	 */
	private String failedUrl;

	private String host;

	public WebViewActionClient(Context context, int index, Handler handler)
	{
		this.context = context;
		this.handler = handler;
		this.index = index;
		
		try
		{
			// Action links are honoured only from this host; if the url cannot be parsed, the host
			// is left empty.
			this.host = new URL("http://h5.wallpaper.example/h5/").getHost();
		} catch (MalformedURLException e)
		{
			HotLog.logError(e);
			this.host = "";
		}
		
		// The cookie sync manager is created before CookieManager is used, as older WebView
		// platforms require.
		CookieSyncManager.createInstance(this.context);
		this.cookieManager = CookieManager.getInstance();
	}

	/** url内容解析方法 */
	private List parseActions(String url)
	{
		// Each match is split on ":" or ","; a match such as "#t6:123" becomes ["#t6", "123"],
		// with the code first and its fields after it.
		Matcher m = TagPatterns.tagPattern.matcher(url);
		List actions = new ArrayList();
		while (m.find())
		{
			String tag = m.group();
			String[] info = tag.split(":|,");
			actions.add(info);
		}
		return actions;
	}

	/** 打开站内banner */
	public boolean openBanner()
	{
		// Every send method posts an asynchronous message to handler, which processes it later on
		// its own looper thread; the method always returns true.
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_OPEN_BANNER;
		msg.setTarget(handler);
		msg.sendToTarget();

		return true;
	}

	/** 发送图片截图参数的方法 */
	public boolean sendCrop(int x1, int x2, int picWidth, int picHeight, String url)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_CROP;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("x1", x1);
		bundle.putInt("x2", x2);
		bundle.putInt("pic_width", picWidth);
		bundle.putInt("pic_height", picHeight);
		msg.setData(bundle);
		msg.setTarget(handler);
		msg.sendToTarget();

		return true;
	}

	/** 设置新页面参数的方法 index--页面index,newUrl--页面url,loadNew--是否重新加载页面 */
	public boolean sendPageChange(int index, String newUrl, boolean loadNew)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_PAGE_CHANGE;
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("newUrl", newUrl);
		bundle.putBoolean("loadNew", loadNew);
		msg.setData(bundle);
		msg.setTarget(handler);
		msg.sendToTarget();

		return true;
	}

	/** 下载图片的方法 */
	public boolean sendDownload(String url)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_DOWNLOAD;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		msg.setData(bundle);
		msg.setTarget(handler);
		msg.sendToTarget();

		return true;
	}

	/** 下载动态壁纸 */
	public boolean sendLiveDownload(String url, String apkName, String pkgName, int versionCode,
			float fileSize)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_LIVE_DOWNLOAD;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("liveApkName", apkName);
		bundle.putString("livePkgName", pkgName);
		bundle.putInt("liveVersionCode", versionCode);
		bundle.putFloat("liveFileSize", fileSize);
		msg.setData(bundle);
		msg.setTarget(handler);
		msg.sendToTarget();

		return true;
	}

	/** 设置壁纸 */
	public boolean sendSetWallpaper(String url)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_SET;
		Bundle data = new Bundle();
		data.putString("url", url);
		msg.setData(data);
		msg.setTarget(handler);
		msg.sendToTarget();
		return true;
	}

	/** 添加收藏 */
	public boolean addFavorite(String imgId)
	{
		Prefs prefs = Prefs.getInstance();
		// Favorites require the SYNC_DOWNLOAD preference; without it no message is sent and false
		// is returned.
		boolean authed = prefs.getBoolean(context, "SYNC_DOWNLOAD", false);
		if (!authed)
		{
			HotLog.logInfo(this, "addFavorite", "need SyncOn");
			return false;
		}

		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_ADD_FAVORITE;
		Bundle data = new Bundle();
		data.putString("id", imgId);
		msg.setData(data);
		msg.setTarget(handler);
		msg.sendToTarget();

		return true;
	}

	/** 取消收藏 */
	public boolean cancelFavorite(String imgId)
	{
		Prefs prefs = Prefs.getInstance();
		boolean authed = prefs.getBoolean(context, "SYNC_DOWNLOAD", false);
		if (!authed)
		{
			HotLog.logInfo(this, "cancelFavorite", "need SyncOn");
			return false;
		}

		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_REMOVE_FAVORITE;
		Bundle data = new Bundle();
		data.putString("id", imgId);
		msg.setData(data);
		msg.setTarget(handler);
		msg.sendToTarget();

		return true;
	}

	/** 发送同步消息 */
	public boolean sendSync(String url)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_SYNC;
		Bundle data = new Bundle();
		data.putString("url", url);
		msg.setData(data);
		msg.setTarget(handler);
		msg.sendToTarget();
		return true;
	}

	/** 打开图片预览 */
	public boolean sendOpenImage(String url)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_OPEN_WALLPAPER_PREVIEW;
		Bundle data = new Bundle();
		data.putString("url", url);
		msg.setData(data);
		msg.setTarget(handler);
		msg.sendToTarget();
		return true;
	}

	/** 分享图片 */
	public boolean sendShare(String url)
	{
		Message msg = new Message();
		msg.what = ActionMessageHandler.EVENT_SHARE;
		Bundle data = new Bundle();
		data.putString("url", url);
		msg.setData(data);
		msg.setTarget(handler);
		msg.sendToTarget();
		return true;
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend)
	{
		// The form is always resent, so a repost happens without asking the user.
		resend.sendToTarget();
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// 1 is the op reported when the url has no fragment or parsing fails.
		int urlOp = 1;
		try
		{
			url = URLDecoder.decode(url, "UTF-8");
			String rawUrl = url;
			if (rawUrl.indexOf("#") >= 0)
			{
				List actions = parseActions(url);
				String[] info = null;
				int tabOp = -1;
				if(actions != null){
					// Only #t0 tokens matter here, and a later #t0 overrides an earlier one.
					for (Iterator it = actions.iterator(); it.hasNext();)
					{
						info = (String[])it.next();
						if (info.length > 0)
						{
							if (info.length >= 2 && info[0].equals("#t0"))
							{
								// A non-numeric value throws here, and the catch below falls back
								// to urlOp 1.
								tabOp = Integer.valueOf(info[1]);
							}
						}
					}
				}
				
				// #t0参数映射为页面加载操作码
				switch(tabOp){
					// #t0 values 0 and 2 pass through unchanged; any other value, or no #t0 at
					// all, gives 1.
					case 0:
						urlOp = 0;
						break;
					case 2:
						urlOp = 2;
						break;
					default:
						urlOp = 1;
						break;
						
				}
			}
		} catch (Exception e)
		{
			HotLog.logError(e);
			urlOp = 1;
		}

		Message message = new Message();
		message.what = ActionMessageHandler.EVENT_PAGE_FINISHED;
		Bundle data = new Bundle();
		data.putInt("index", index);
		data.putBoolean("isLogin", false);
		// This is the decoded url, or the url as received if decoding failed.
		data.putString("url", url);
		data.putInt("urlOp", urlOp);
		message.setData(data);
		message.setTarget(handler);
		message.sendToTarget();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failedUrl)
	{
		// Remembered so that the reset link on the error page can retry this url.
		this.failedUrl = failedUrl;
		view.loadUrl("file:///android_asset/error.html");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		String decodedUrl;
		try
		{
			// A url that cannot be decoded is left for WebView to load normally.
			decodedUrl = URLDecoder.decode(url, "UTF-8");
		} catch (Exception e)
		{
			HotLog.logError(e);
			return false;
		}

		boolean result = false;
		boolean loadNew = false;
		// The error page's reset link reloads the failed url with page index -4 and consumes the
		// navigation.
		if (decodedUrl.startsWith("http://reset"))
		{
			// 从自定义的error页面响应事件
			sendPageChange(-4, failedUrl, true);
			result = true;
		} else
		{
			String rawUrl;
			int pos = decodedUrl.indexOf("#");
			// Without a fragment the page change is only reported; returning false lets WebView
			// load the url itself.
			if (pos < 0)
			{
				sendPageChange(-1, decodedUrl, false);
				result = false;
			} else
			{
				// Actions receive the url with its fragment removed.
				rawUrl = decodedUrl.substring(0, pos);
				List actions = parseActions(decodedUrl);
				String[] info = null;
				int urlOp = -1;
				int tabOp = -1;
				int actionOp = -1;
				try
				{
					for (Iterator it = actions.iterator(); it.hasNext();)
					{
						String[] tag = (String[]) it.next();
						if (tag.length > 0)
						{
							// If several tokens of one kind appear, the last one wins; an action's
							// code is the number after the first "t" in its name, so "#t12" gives
							// 12.
							if (tag.length >= 2 && tag[0].equals("#t0"))
							{
								tabOp = Integer.valueOf(tag[1]);
							} else if (tag.length >= 2 && tag[0].equals("#t1"))
							{
								urlOp = Integer.valueOf(tag[1]);
							} else
							{
								// 只保留动作参数作为info
								actionOp = Integer.valueOf(tag[0].substring(tag[0].indexOf("t") + 1));
								info = tag;
							}
						}
					}

					// #t1参数映射为页面切换操作码
					switch (urlOp)
					{
					// The #t1 value is remapped as follows: 0 keeps the fragment in the url, 1
					// becomes 2, 2 becomes 3, 3 becomes 4, 4 and 5 stay as they are, 6 becomes -3,
					// 7 becomes -2 and 8 becomes -4. Every case except -1, 6 and 8 asks for a new
					// load, and every case except -1 consumes the navigation. Any other value
					// passes through unchanged and consumes nothing.
					case -1:
						loadNew = false;
						result = false;
						break;
					case 0:
						loadNew = true;
						rawUrl = decodedUrl;
						urlOp = 0;
						result = true;
						break;
					case 1:
						loadNew = true;
						urlOp = 2;
						result = true;
						break;
					case 2:
						loadNew = true;
						urlOp = 3;
						result = true;
						break;
					case 3:
						loadNew = true;
						urlOp = 4;
						result = true;
						break;
					case 4:
						loadNew = true;
						result = true;
						break;
					case 5:
						loadNew = true;
						urlOp = 5;
						result = true;
						break;
					case 6:
						loadNew = false;
						urlOp = -3;
						result = true;
						break;
					case 7:
						loadNew = true;
						urlOp = -2;
						result = true;
						break;
					case 8:
						loadNew = false;
						urlOp = -4;
						result = true;
						break;
					default:
						break;
					}

					switch (tabOp)
					{
					// Tab op 1 consumes the navigation and cancels any new load chosen above.
					case 1:
						loadNew = false;
						result = true;
						break;
					}

					// Actions run only from the service's pages: on its host or a domain it is under.
					String pageHost = Uri.parse(String.valueOf(view.getUrl())).getHost();
					// With service host h5.a.com, a page on h5.a.com or on a.com passes, while a
					// page on b.com, or one with no host, has its action cleared.
					if (pageHost == null || !(host.equals(pageHost) || host.endsWith("." + pageHost)))
					{
						actionOp = -1;
					}

					switch (actionOp)
					{
					case -1:
						break;
					case 2:
						// A live download needs exactly four fields after the code: apk name,
						// package name, version code and file size. A field that does not parse as
						// a number is logged and sent as 0.
						if (info.length != 5)
						{
							break;
						}
						String apkName = info[1];
						String pkgName = info[2];
						int versionCode = 0;
						float fileSize = 0;
						try
						{
							versionCode = Integer.valueOf(info[3]);
						} catch (Exception e)
						{
							HotLog.logError(e);
						}
						try
						{
							fileSize = Float.valueOf(info[4]);
						} catch (Exception e)
						{
							HotLog.logError(e);
						}
						sendLiveDownload(rawUrl, apkName, pkgName, versionCode, fileSize);
						break;
					case 3:
						loadNew = false;
						result = true;
						sendDownload(rawUrl);
						break;
					case 5:
						// The navigation is consumed even when the crop fields have the wrong
						// count or are not numbers.
						result = true;
						try
						{
							if (info.length != 5)
							{
								break;
							}
							int x1 = Integer.valueOf(info[1]);
							int x2 = Integer.valueOf(info[2]);
							int picWidth = Integer.valueOf(info[3]);
							int picHeight = Integer.valueOf(info[4]);
							sendCrop(x1, x2, picWidth, picHeight, rawUrl);
						} catch (Exception e)
						{
							HotLog.logError(e);
						}
						break;
					case 4:
						result = true;
						try
						{
							sendSetWallpaper(rawUrl);
						} catch (Exception e)
						{

							HotLog.logError(e);
						}
						break;
					case 12:
						result = true;
						sendOpenImage(rawUrl);
						break;
					case 16:
						// Share leaves result as the url op and tab op set it.
						sendShare(rawUrl);
						break;
					case 6:
						// Adding or cancelling a favorite takes exactly one field, the image id.
						if (info.length != 2)
						{
							break;
						}
						addFavorite(info[1]);
						break;
					case 7:
						if (info.length != 2)
						{
							break;
						}
						cancelFavorite(info[1]);
						break;
					case 15:
						sendSync(rawUrl);
						break;
					case 17:
						loadNew = false;
						result = true;
						openBanner();
						break;
					default:
						break;

					}
				} catch (Exception e)
				{
					HotLog.logError(e);
				}

				// Sent for every fragment url, including when an exception cut parsing short; in
				// that case urlOp, loadNew and result keep the values they had reached.
				sendPageChange(urlOp, rawUrl, loadNew);
			}
		}

		// Returning true stops WebView from loading the url itself.
		return result;
	}
}
