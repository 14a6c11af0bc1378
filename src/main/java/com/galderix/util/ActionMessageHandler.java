/*
 * Receives the messages that WebViewActionClient posts and turns each event code in msg.what into
 * work on the handler's looper thread. That work can be background wallpaper tasks, favorite and
 * sync calls on the application's downloader, live wallpaper requests, activity navigation
 * callbacks, toasts or dialogs. Parameters arrive in the message Bundle under string keys, so
 * every key read here must match the key the sender puts. The image directory is looked up once in
 * the constructor. SyncDialogListener reads that directory, the context and the application
 * through package-private fields when the sync dialog is confirmed.
 */
package com.galderix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galderix.Androidesk;
import com.galderix.AndroideskApplication;
import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.download.SetWallpaperTask;
import com.galderix.download.ShareWallpaperTask;
import com.galderix.download.WallpaperDownloadTask;
import com.galderix.download.WallpaperDownloadTask2;
import com.galderix.download.WallpaperTask;
import com.galderix.setting.UMBannerActivity;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.ScreenInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class ActionMessageHandler extends Handler implements Serializable
{
	/**
	 * Event codes travel in msg.what, so each one must stay distinct and equal to the constant the
	 * sender uses; the values are not contiguous, for example live download is 18.
	 */
	public static final int EVENT_SYNC = 1;

	public static final int EVENT_REMOVE_FAVORITE = 2;

	public static final int EVENT_ADD_FAVORITE = 3;

	public static final int EVENT_SET = 4;

	public static final int EVENT_DOWNLOAD = 5;

	public static final int EVENT_CROP = 6;

	public static final int EVENT_OPEN_WALLPAPER_PREVIEW = 7;

	public static final int EVENT_SHARE = 8;

	public static final int EVENT_PAGE_CHANGE = 9;

	public static final int EVENT_PAGE_FINISHED = 10;

	public static final int EVENT_LOAD_TIMEOUT = 11;

	public static final int EVENT_OPEN_BANNER = 12;

	public static final int EVENT_LIVE_DOWNLOAD = 18;

	public static final int EVENT_BACK = 14;

	public static final int EVENT_START_DESKLOCK = 17;

	public static final int EVENT_TOAST_MESSAGE = 15;

	/**
	 * Null means there is no image directory; the sync and add-favorite cases test for null before
	 * touching any file.
	 */
	File sdcardDir;

	Context context;

	AndroideskApplication application;

	private Androidesk activity;

	public ActionMessageHandler(AndroideskApplication application, Androidesk activity, Context context)
	{
		// The directory is resolved once here and reused for every later message.
		this.sdcardDir = MediaStorage.getInstance().getImageDir();
		this.application = application;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Bundle data = msg.getData();
		ScreenInfo screenInfo = ScreenInfo.getInstance();
		// A code with no case below is ignored.
		switch (msg.what)
		{			
		case EVENT_SYNC:
			String imageUrl = data.getString("url");
			if (sdcardDir == null)
			{
				HotLog.logWarn(this, "EVENT_SYNC", "no sdcard");
				Toast.makeText(context, context.getString(R.string.no_sdcard_found), Toast.LENGTH_LONG).show();
				break;
			}

			// If a download is already running, the sync request is dropped without any feedback
			// to the user.
			if (application.getWallpaperDownloader().isDownloading())
			{
				break;
			}
			
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Only the positive button starts the download, through SyncDialogListener; the
				// negative button has no listener and only dismisses the dialog.
				builder.setTitle(R.string.warn).setMessage(R.string.alert_sync_text).setCancelable(true).setPositiveButton(R.string.ok,
							new SyncDialogListener(this, screenInfo, imageUrl)).setNegativeButton(R.string.cancel, null);
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		case EVENT_REMOVE_FAVORITE:
			String removeId = data.getString("id");
			// The path check runs only when both the id and the directory are present; an id that
			// fails the check is logged and never reaches the downloader.
			if (removeId != null && sdcardDir != null && !isInImageDir(removeId))
			{
				HotLog.logWarn(this, "EVENT_REMOVE_FAVORITE", "invalid id");
				break;
			}
			application.getWallpaperDownloader().removeFavorite(context, removeId, sdcardDir);
			break;
		case EVENT_ADD_FAVORITE:
			if (sdcardDir == null)
			{
				Toast.makeText(context, context.getResources().getString(R.string.no_sdcard_found), Toast.LENGTH_LONG).show();
				break;
			}

			String favoriteId = data.getString("id");
			// Rejects any id whose file would resolve outside the image directory, such as one
			// containing "..".
			if (!isInImageDir(favoriteId))
			{
				HotLog.logWarn(this, "EVENT_ADD_FAVORITE", "invalid id");
				break;
			}

			String filePath = sdcardDir.getAbsolutePath() + File.separator + favoriteId + ".jpg";
			// The entry is sized at twice the screen width by one screen height; a 720x1280 screen
			// gives 1440x1280.
			int width = screenInfo.getScreenWidth(context) * 2;
			int height = screenInfo.getScreenHeight(context);
			LocalImageEntry item = new LocalImageEntry(filePath, width, height);

			application.getWallpaperDownloader().addFavorite(context, item);
			break;
		case EVENT_SET:
			HotLog.logInfo(this,"EVENT_SET", screenInfo.getWallpaperWidth(context) + "x" + screenInfo.getWallpaperHeight(context) + " (" +
					screenInfo.getScreenWidth(context) + "x" + screenInfo.getScreenHeight(context) + ") isVerticalScreen:" + screenInfo.isVerticalScreen(context));
					
			// A portrait screen uses WallpaperDownloadTask2, which receives both the wallpaper
			// size and the screen size; any other screen uses SetWallpaperTask with the screen
			// size only.
			if(ScreenInfo.getInstance().isVerticalScreen(context))
			{
				String url = data.getString("url");
				WallpaperDownloadTask2 task2 = new WallpaperDownloadTask2(
					context, url, sdcardDir, screenInfo.getWallpaperWidth(context), screenInfo.getWallpaperHeight(context), screenInfo.getScreenWidth(context), screenInfo.getScreenHeight(context)
				);
				
				task2.execute();				
			}
			else
			{
				SetWallpaperTask task = new SetWallpaperTask(
					context, data.getString("url"), sdcardDir, screenInfo.getScreenWidth(context), screenInfo.getScreenHeight(context)
				);
				
				task.execute();
			}
			break;
		case EVENT_DOWNLOAD:
			Toast.makeText(context, context.getString(R.string.toast_download_start), Toast.LENGTH_SHORT).show();
			WallpaperDownloadTask task = new WallpaperDownloadTask(
				context, sdcardDir, data.getString("url"), screenInfo.getScreenWidth(context), screenInfo.getScreenHeight(context)
			);
			task.execute();
			break;
		case EVENT_CROP:
			// Any missing crop key reads as 0, because Bundle.getInt defaults to 0.
			WallpaperTask wtask = new WallpaperTask(context, data.getString("url"), sdcardDir, screenInfo.getWallpaperWidth(context), screenInfo.getWallpaperHeight(context), data.getInt("x1"), data.getInt("x2"), data.getInt("pic_width"), data.getInt("pic_height"));
			wtask.execute();
			break;
		case EVENT_OPEN_WALLPAPER_PREVIEW:
			String shareUrl = data.getString("url");
			ShareWallpaperTask shareTask = new ShareWallpaperTask(context,shareUrl);
			shareTask.execute();
			break;
		case EVENT_SHARE:
			String shareImageUrl = data.getString("url");
			application.getLiveWallpaperManager().shareWallpaper(context, shareImageUrl, MediaStorage.getInstance().getShareImageFile());
			break;
		case EVENT_PAGE_CHANGE:
			// These key names must match the ones sendPageChange puts.
			this.activity.navigate(data.getInt("index"), data.getString("newUrl"), data.getBoolean("loadNew"));
			break;
		case EVENT_PAGE_FINISHED:
			// These keys must match the ones onPageFinished puts; isLogin always arrives as false
			// from that sender.
			this.activity.onPageLoaded(data.getInt("index"), data.getBoolean("isLogin"), data.getString("url"), data.getInt("urlOp"));
			break;
		case EVENT_LOAD_TIMEOUT:
			this.activity.showSlowLoadWarning(data.getInt("index"));
			break;
		case EVENT_BACK:
			this.activity.hideOverlay();
			break;
		case EVENT_TOAST_MESSAGE:
			String message = data.getString("msg");
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			break;
		case EVENT_OPEN_BANNER:
			// Explicit intent aimed at UMBannerActivity, started from the handler's context.
			Intent intent = new Intent();
			intent.setClass(context, UMBannerActivity.class);
			context.startActivity(intent);
			break;
		case EVENT_LIVE_DOWNLOAD:			
			String livePageUrl = data.getString("url");
			String liveApkName = data.getString("liveApkName");
			String livePkgName = data.getString("livePkgName");
			int liveVersionCode = data.getInt("liveVersionCode");
			float liveFileSize = data.getFloat("liveFileSize");
			
			application.getLiveWallpaperManager().handleDownloadRequest(context, livePageUrl, liveApkName, livePkgName, liveVersionCode, liveFileSize);
			break;
		case EVENT_START_DESKLOCK:
			this.activity.startDesklock();
			break;
		}
	}

	/**
	 * Resolves id + ".jpg" inside sdcardDir to a canonical path and accepts it only if it lies
	 * under the directory. With directory /sdcard/img, id "a1" gives /sdcard/img/a1.jpg and
	 * passes, while "../x" gives /sdcard/x.jpg and fails. Appending the separator stops a sibling
	 * such as /sdcard/img2 from matching. A null id or an IOException returns false. The caller
	 * must make sure sdcardDir is non-null.
	 */
	private boolean isInImageDir(String id)
	{
		if (id == null)
		{
			return false;
		}
		try
		{
			String base = sdcardDir.getCanonicalPath();
			String target = new File(sdcardDir, id + ".jpg").getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e)
		{
			HotLog.logError(e);
			return false;
		}
	}
}
