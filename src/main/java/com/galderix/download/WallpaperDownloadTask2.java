/*
 * Downloads a wallpaper JPEG on a worker thread, saves it under targetDir and opens the crop
 * screen on it. onPreExecute shows a cancelable progress dialog. doInBackground fetches, checks
 * and decodes the image, and writes it only if that file is new. onPostExecute, also reached from
 * onCancelled, closes the dialog and turns the result code into a toast or the crop activity. A
 * timer task scheduled for 10 seconds in may change the dialog message through postProgress.
 */
package com.galderix.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.crop.CropImageVertical;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Tip;
import com.galderix.wallpaper.TipBadgeManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

// Result codes: 256 out of memory, 257 no sdcard, 261 fetch failed,
// 262 saved, 272 cancelled.
public class WallpaperDownloadTask2 extends AsyncTask<Void, String, Integer> {

	Context context;
	private ProgressDialog progressDialog;
	private String url;
	private File targetDir;
	private LocalImageEntry photo = null;
	private int aspectX;
	private int aspectY;
	Timer timeoutTimer = null;
	Timer progressTimer = null;

	public WallpaperDownloadTask2(Context context, String url, File targetDir,
			int aspectX, int aspectY, int screenWidth, int screenHeight) {
		super();
		this.context = context;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		// The parameter starts with "&", so url must already carry a query string. A 720x1280
		// screen adds "&reso=1440x1280", which doubles only the width.
		StringBuilder sb = new StringBuilder(url);
		sb.append("&reso=").append(screenWidth * 2).append("x")
				.append(screenHeight);
		this.url = sb.toString();
		this.targetDir = targetDir;
	}

	@Override
	protected Integer doInBackground(Void... args) {
		timeoutTimer = new Timer();
		progressTimer = new Timer();
		// Runs SlowLoadTask once after 10 s, unless the timers are cancelled first on a successful
		// decode or in finally.
		timeoutTimer.schedule(new SlowLoadTask(this), 10000);
		Bitmap tmpWallpaper = null;
		InputStream inputStream = null;
		try {
			HotLog.logInfo(this, "run", "loading");
			HttpResponse response = NetworkClient.getInstance().fetchResponse(
					context, url);
			if (response == null) {
				HotLog.logWarn(this, "run", "no response");
				return 261;
			}
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				HotLog.logWarn(this, "run", "no entity");
				return 261;
			}
			String fileName = null;
			Header header = response.getFirstHeader("Content-Disposition");
			if (header != null) {
				// For attachment; filename="img/abc.jpg" the second piece holds .jpg, and getName
				// strips the folder to give abc.jpg. No header, or no piece containing .jpg, ends
				// in 261.
				String[] splits = header.getValue().split("\"");
				for (String string : splits) {
					if (string.contains(".jpg")) {
						fileName = new File(string).getName();
						break;
					}
				}
			}
			HotLog.logInfo(this, "run", "downloading: " + fileName);
			if (fileName != null) {
				inputStream = entity.getContent();
				byte[] data;
				long total = 0;
				long download = entity.getContentLength();
				// An unknown (-1) or zero Content-Length counts as no content, so a response
				// without a declared length fails with 261.
				if (inputStream != null && download > 0) {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] tmpBuffer = new byte[8192];
					int count;
					// The whole body is held in memory, read 8 KB at a time. Cancellation is
					// checked on every read, so a cancel takes effect within one chunk.
					while ((count = inputStream.read(tmpBuffer)) != -1) {
						if (isCancelled()) {
							HotLog.logInfo(this, "run", "cancelled");
							return 272;
						}
						total += count;
						buffer.write(tmpBuffer, 0, count);
					}
					buffer.flush();
					// A short read, such as 300,000 of 500,000 declared bytes, is treated as a
					// failed download and never decoded.
					if (total != download) {
						HotLog.logWarn(this, "run", "not complete");
						return 261;
					}
					data = buffer.toByteArray();
				} else {
					HotLog.logWarn(this, "run", "no content");
					return 261;
				}
				if (data != null) {
					if (isCancelled()) {
						HotLog.logInfo(this, "run", "cancelled");
						return 272;
					}
					// Decoding a large image can throw OutOfMemoryError, which is caught below and
					// returned as 256.
					tmpWallpaper = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					if (tmpWallpaper != null) {
						if (isCancelled()) {
							HotLog.logInfo(this, "run", "cancelled");
							return 272;
						}
						timeoutTimer.cancel();
						progressTimer.cancel();
						if (targetDir == null) {
							return 261;
						}
						photo = new LocalImageEntry(context,
								targetDir.getAbsolutePath() + File.separator
										+ fileName);
						// An existing file of the same name is kept, not rewritten, but is still
						// reported as 262 so the crop screen opens on it.
						if (!photo.getFile().exists()) {
							// The bitmap is written as JPEG at quality 100 to the cache path, and
							// restoreFromCache is called before the download tip fires.
							FileOutputStream out = new FileOutputStream(
									photo.getCachePath());
							try {
								tmpWallpaper.compress(Bitmap.CompressFormat.JPEG, 100,
										out);
								out.flush();
							} finally {
								out.close();
							}
							photo.restoreFromCache(context);
							HotLog.logInfo(this, "run", "file created");
							TipBadgeManager
									.getInstance(context)
									.triggerAction(Tip.DOWNLOAD_WALLPAPER);
						} else {
							HotLog.logInfo(this, "run", "file exist");
						}
						return 262;
					} else {
						HotLog.logWarn(this, "run", "decode null");
						return 261;
					}
				} else {
					HotLog.logWarn(this, "run", "load null");
					return 261;
				}
			}
			HotLog.logWarn(this, "run", "no name");
			return 261;
		} catch (OutOfMemoryError e) {
			HotLog.logError(e);
			System.gc();
			return 256;
		} catch (Exception e) {
			HotLog.logError(e);
			return 261;
		} finally {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
			// The decoded bitmap is freed on every exit path. The crop step gets only the file
			// path, so it never needs the bitmap.
			if (tmpWallpaper != null && !tmpWallpaper.isRecycled()) {
				tmpWallpaper.recycle();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					HotLog.logError(e);
				}
			}
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after cancel, so routing through
		// onPostExecute still dismisses the dialog and shows the cancel toast.
		onPostExecute(272);
	}

	protected void onPostExecute(Integer result) {
		if (progressDialog != null)
			progressDialog.dismiss();
		switch (result) {
		case 261:
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.toast_wallpaper_fetch_failed),
					Toast.LENGTH_LONG).show();
			break;
		case 257:
			Toast.makeText(
					context,
					context.getResources().getString(R.string.no_sdcard_found),
					Toast.LENGTH_LONG).show();
			break;
		case 256:
			Toast.makeText(
					context,
					context.getResources().getString(R.string.out_of_memory),
					Toast.LENGTH_LONG).show();
			break;
		case 262:
			// photo is assigned on every path that returns 262, so getPath here never sees null.
			Intent intent = new Intent(context, CropImageVertical.class);
			Bundle bundle = new Bundle();
			bundle.putString("circleCrop", "true");
			bundle.putInt("aspectX", aspectX);
			bundle.putInt("aspectY", aspectY);
			bundle.putString("fileName", photo.getPath());
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case 272:
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.toast_wallpaper_set_cancel),
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(context
				.getString(R.string.alert_title_set_wallpaper));
		progressDialog.setMessage(context
				.getString(R.string.alert_fetch_wallpaper_crop));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setButton(context.getString(R.string.cancel),
				new WallpaperCancelListener(this));
		progressDialog.show();
	}

	protected void onProgressUpdate(String... args) {
		// progressDialog always exists here because onPreExecute creates it before the worker
		// runs. Only the first value is shown.
		progressDialog.setMessage(args[0]);
	}

	// lets the timer tasks update the dialog message
	void postProgress(String... values) {
		publishProgress(values);
	}

}
