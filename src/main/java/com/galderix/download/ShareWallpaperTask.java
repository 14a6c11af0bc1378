/*
 * Downloads an image into a local file and, on success, opens a share chooser with that file
 * attached. onPreExecute shows a cancellable progress dialog, and doInBackground recreates the
 * target file and writes the fetched bytes into it. onPostExecute maps the returned code to a
 * toast or to the share intent. When the task is cancelled, AsyncTask skips onPostExecute, and
 * this class defines no onCancelled, so neither a toast nor the chooser appears.
 */
package com.galderix.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.NetworkClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the image at url into the file (by default the one from getShareImageFile). On
 * success it opens a share chooser with that file attached.
 */
public class ShareWallpaperTask extends AsyncTask<Void, Void, Integer> {
	private ProgressDialog progressDialog;

	private Context context;

	private String url;

	private File file;

	/**
	 * These codes are local to this class. ERROR_FETCH_FAILED here is 258, while SetWallpaperTask
	 * uses 261 for the same name.
	 */
	static final int ERROR_FETCH_FAILED = 258;

	static final int ERROR_FILE = 257;

	static final int SUCCESS = 262;

	static final int CANCELLED = 272;

	static final int ERROR_DISK = 259;

	static final int ERROR_OOM = 256;

	public ShareWallpaperTask(Context context, String url) {
		this(context, url, MediaStorage.getInstance().getShareImageFile());
	}

	/**
	 * Downloads into the given file instead of the one from getShareImageFile.
	 */
	public ShareWallpaperTask(Context context, String url, File file) {
		this.context = context;
		this.url = url;
		this.file = file;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		HotLog.logInfo(this, "run", "loading");
		Integer result = ERROR_FETCH_FAILED;
		// A null target file yields ERROR_FILE. onPostExecute has no case for that code, so
		// nothing is shown.
		if (file == null) {
			result = ERROR_FILE;
		} else {
			// Any previous share image is deleted and an empty file is created before fetching.
			// After a failed or cancelled fetch, the file may therefore be left empty.
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = null;
			try {
				file.createNewFile();
				// Cancellation is checked only before the fetch and after the write. A cancel
				// during fetchBytes takes effect once it returns.
				if (isCancelled()) {
					HotLog.logInfo(this, "run", "cancelled");
					result = CANCELLED;
				} else {
					byte[] data = NetworkClient.getInstance().fetchBytes(
							context, url);
					if (data == null) {
						result = ERROR_FETCH_FAILED;
					} else {
						// The whole response is already in memory as one byte array, so a single
						// write stores it.
						out = new FileOutputStream(file);
						out.write(data);
						out.flush();
						HotLog.logInfo(this, "run", "succ");
						if (isCancelled()) {
							HotLog.logInfo(this, "run", "cancelled");
							result = CANCELLED;
						} else {
							result = SUCCESS;
						}
					}
				}
			} catch (OutOfMemoryError e) {
				HotLog.logError(e);
				result = ERROR_OOM;
				System.gc();
			} catch (Exception e) {
				// Any exception, including one raised inside fetchBytes, becomes ERROR_DISK. The
				// user sees the same fetch-failed toast for it as for ERROR_FETCH_FAILED.
				HotLog.logError(e);
				result = ERROR_DISK;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						HotLog.logError(e);
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getString(R.string.alert_fetch_wallpaper));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setButton(context.getString(R.string.cancel),
				new ShareCancelListener(this));
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only fetch failures, disk errors, success and out-of-memory have visible outcomes.
		// ERROR_FILE and any other code fall to the empty default.
		switch (result) {
		case ERROR_FETCH_FAILED:
			Toast.makeText(context,
					context.getResources().getString(R.string.toast_wallpaper_fetch_failed),
					Toast.LENGTH_LONG).show();
			break;
		case ERROR_DISK:
			Toast.makeText(context,
					context.getResources().getString(R.string.toast_wallpaper_fetch_failed),
					Toast.LENGTH_LONG).show();
			break;
		case SUCCESS:
			if (file != null) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("image/*");
				i.putExtra(Intent.EXTRA_SUBJECT, "热门壁纸");
				i.putExtra(Intent.EXTRA_TEXT, "换个壁纸，换个心情。这张壁纸很漂亮！一起来@示例账号 寻找精彩吧！");
				i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				context.startActivity(Intent.createChooser(i, "分享至"));
			}
			break;
		case ERROR_OOM:
			Toast.makeText(context, context.getResources().getString(R.string.out_of_memory),
					Toast.LENGTH_LONG).show();
			break;
		default:
		}
	}

}
