/*
 * Background task that downloads one image, saves it as a JPEG into a folder if one is given,
 * crops it and sets it as the wallpaper. A cancellable progress dialog is shown first. Its message
 * changes through the timer tasks: SlowLoadTask2 runs after ten seconds, then FetchMessageTask two
 * seconds after that. Both timers are cancelled once decoding succeeds and again in the finally
 * block. Each outcome is an integer status (262 success, 261 fetch failure, 256 out of memory, 260
 * wallpaper refused, 272 cancelled) that showResult turns into a toast.
 */
package com.galderix.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Tip;
import com.galderix.wallpaper.TipBadgeManager;
import com.galderix.wallpaper.WallpaperController;
import com.galderix.util.HotLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class WallpaperTask extends AsyncTask<Void, String, Integer> {
	Context context;
	private String url;
	private File file;
	private ProgressDialog progressDialog;
	private int width;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Scales the horizontal crop offset computed in downloadWallpaper.
	 */
	private int offsetScale;

	private int height;
	/**
	 * Package-private so the timer tasks can cancel or reschedule them; both are created in
	 * downloadWallpaper and set to null in its finally block.
	 */
	Timer timeoutTimer = null;
	Timer slowTimer = null;

	public WallpaperTask(Context context, String url, File file, int width,
			int height, int offsetScale, int hradio, int viewWidth,
			int viewHeight) {
		this.context = context;
		// Width is doubled in the request; for example, 720 by 1280 appends "&reso=1440x1280".
		// Because the appended text starts with "&", the given url must already have a query
		// string.
		this.url = url + "&reso=" + width * 2 + "x" + height;
		this.file = file;
		this.width = width;
		this.height = height;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.offsetScale = offsetScale;
	}

	
	@Override
	protected Integer doInBackground(Void... params) {
		return downloadWallpaper(params);
	}

	 
	 
	@Override
	protected void onCancelled() {
		// Routes cancellation through the same dismiss-and-toast path as a normal result, using
		// the cancelled code.
		showResult(272);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		showProgressMessage(values);
	}

	// lets the timer tasks update the dialog message
	void postProgress(String... values) {
		publishProgress(values);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(context.getString(R.string.alert_set_wallpaper)); 
		progressDialog.setMessage(context.getString(R.string.alert_fetch_wallpaper)); 
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// The button calls cancel(true), which the download loop notices through isCancelled.
		progressDialog.setButton(context.getString(R.string.cancel), new CancelClickListener(this));
		progressDialog.show();
		
		
	}

	 

	protected Integer downloadWallpaper(Void... params) {
		// Starts as the generic fetch-failure code, so early exits report 261.
		int status = 261;
		long imgLength = 0;
		long readLength = 0;
		InputStream input = null;
		Bitmap decodeBitmap = null;
		Bitmap croppedBitmap = null;
		LocalImageEntry entry = null;

		slowTimer = new Timer();
		timeoutTimer = new Timer();
		// If the download is still running after ten seconds, SlowLoadTask2 shows the slow-load
		// message.
		timeoutTimer.schedule(new SlowLoadTask2(this), 10000);
		try {
			HotLog.logInfo(this, "run", "loading");
			// fetch wallpaper
			HttpResponse httpResponse = NetworkClient.getInstance()
					.fetchResponse(context, url);
			if (httpResponse == null) {
				HotLog.logWarn(this, "run", "no response");
				status = 261;
				return status;
			}

			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity == null) {
				HotLog.logWarn(this, "run", "no entity");
				status = 261;
				return status;
			}

			// aquire the photo file name from the http header
			String fileName = null;
			Header header = httpResponse.getFirstHeader("Content-Disposition");
			if (header != null) {
				String headerValue = header.getValue();
				// Splits the header on quotes, and the first piece containing ".jpg" becomes the
				// name; for example, attachment; filename="a.jpg" yields "a.jpg".
				String[] sContent = headerValue.split("\"");
				for (String s : sContent) {
					if (s.contains(".jpg")) {
						fileName = s;
						break;
					}
				}
			}
			if (fileName != null) {
				// Keeps only the last path element, so "../x/a.jpg" becomes "a.jpg" and the saved
				// file stays in the target folder; an empty name, "." and ".." are rejected.
				fileName = new File(fileName).getName();
				if (fileName.length() == 0 || fileName.equals(".")
						|| fileName.equals("..")) {
					fileName = null;
				}
			}
			HotLog.logInfo(this, "run", "downloading: " + fileName);

			if (fileName == null) {
				HotLog.logWarn(this, "run", "no name");
				status = 261;
				return status;
			}

			input = httpEntity.getContent();
			imgLength = httpEntity.getContentLength();
			// An unknown length of -1 is rejected as well, since the completeness check below
			// needs the declared length.
			if (input == null || imgLength <= 0) {
				HotLog.logWarn(this, "run", "no content");
				status = 261;
				return status;
			}

			// fetch photo stream
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int length = 0;
			while ((length = input.read(buffer)) != -1) {
				// Cancellation is checked after each read of up to 8192 bytes.
				if (isCancelled()) {
					// support cancelling while downloading
					HotLog.logInfo(this, "run", "cancelled");
					status = 272;
					return status;
				} else {
					readLength += length;
					bos.write(buffer, 0, length);
				}
			}
			bos.flush();

			// A stream that ends before the declared Content-Length is treated as a failed fetch.
			if (readLength != imgLength) {
				HotLog.logWarn(this, "run", "not complete");
				status = 261;
				return status;
			}

			byte[] array = bos.toByteArray();
			if (array == null) {
				HotLog.logWarn(this, "run", "load null");
				status = 261;
				return status;
			}

			if (isCancelled()) {
				HotLog.logInfo(this, "run", "cancelled");
				status = 272;
				return status;
			}

			decodeBitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
			if (decodeBitmap == null) {
				HotLog.logWarn(this, "run", "decode null");
				status = 261;
				return status;
			}

			if (isCancelled()) {
				HotLog.logInfo(this, "run", "cancelled");
				status = 272;
				return status;
			}

			// The timers are stopped before the set-wallpaper message is posted, so a late timer
			// task cannot overwrite it.
			timeoutTimer.cancel();
			slowTimer.cancel();

			this.publishProgress(context.getString(R.string.alert_set_wallpaper));

			// save wallpaper file into the target folder
			if (file != null) {
				entry = new LocalImageEntry(context, file.getAbsolutePath()
						+ File.separator + fileName);
				// only write it when not saved yet
				if (!entry.getFile().exists()) {
					FileOutputStream fos = new FileOutputStream(entry
							.getCachePath());
					decodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					entry.restoreFromCache(context);
					HotLog.logInfo(this, "run", "file created");

					// trigger tip badge
					TipBadgeManager.getInstance(context).triggerAction(
							Tip.DOWNLOAD_WALLPAPER);

				} else {
					HotLog.logInfo(this, "run", "file exist");
				}
			}

			// fit decoded image to system wallpaper size, and crop it
			int w = decodeBitmap.getWidth();
			int h = decodeBitmap.getHeight();
			// The x offset uses integer division at each step. For example, w=1440, h=1280,
			// offsetScale=1, viewWidth=360 and viewHeight=640 give 1440/360=4, then
			// 1440*4*640/(1280*360)=8. If the offset plus width or the height exceeds the image,
			// createBitmap throws, and the general catch reports 261.
			croppedBitmap = Bitmap.createBitmap(decodeBitmap,
					(int) (float) (w * ((int) (float) (offsetScale * w) / viewWidth) * viewHeight)
							/ (h * viewWidth), 0, width, height);

			if (croppedBitmap == null) {
				HotLog.logInfo(this, "run", "scale null: " + width + "x"
						+ height);
				status = 261;
				return status;
			}

			boolean ret = true;
			if (entry == null) {
				ret = WallpaperController.getInstance().setWallpaperBitmap(
						context, croppedBitmap, 0L, null);
			} else {
				ret = WallpaperController.getInstance().setWallpaperBitmap(
						context, croppedBitmap, entry.getMediaId().longValue(),
						entry.getPath());
			}

			// A false return from the controller is reported as 260, not as a fetch failure.
			if (ret) {
				HotLog.logInfo(this, "run", "succ");
				status = 262;
				return status;
			} else {
				HotLog.logWarn(this, "run", "WallpaperManager disabled");
				status = 260;
				return status;
			}
		} catch (OutOfMemoryError err) {
			HotLog.logError(err);
			System.gc();
			status = 256;
			return status;
		} catch (Exception e) {
			HotLog.logError(e);
			status = 261;
			return status;
		} finally {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null;
			}

			if (slowTimer != null) {
				slowTimer.cancel();
				slowTimer = null;
			}

			if (decodeBitmap != null && !decodeBitmap.isRecycled()) {
				decodeBitmap.recycle();
			}

			if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
				croppedBitmap.recycle();
			}

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					HotLog.logError(e);
				}
			}
		}
	}

	protected void showResult(Integer result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Any unlisted code dismisses the dialog without showing a toast.
		switch (result) {
		case 262:
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.toast_wallpaper_set_success),
					Toast.LENGTH_LONG).show();
			break;
		case 261:
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.toast_wallpaper_fetch_failed),
					Toast.LENGTH_LONG).show();
			break;
		case 256:
			Toast.makeText(
					context,
					context.getResources().getString(R.string.out_of_memory),
					Toast.LENGTH_LONG).show();
			break;
		case 260:
			Toast.makeText(context,
					context.getResources().getString(R.string.sys_disable),
					Toast.LENGTH_LONG).show();
			break;
		case 272:
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.toast_wallpaper_set_cancel),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	protected void showProgressMessage(String... msg) {
		// Relies on onPreExecute having created the dialog, and shows only the first message.
		progressDialog.setMessage(msg[0]);
	}
}
