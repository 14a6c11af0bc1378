/*
 * Downloads a wallpaper image behind a progress dialog, decodes it, optionally saves it as a JPEG
 * in a directory, and applies it through WallpaperController. onPreExecute shows the dialog,
 * doInBackground does the network, decode, save and set work and returns an int result code, and
 * onPostExecute or onCancelled turns that code into a toast through showResult. Two
 * java.util.Timer fields are shared with SlowLoadTimerTask and FetchMessageTimerTask. After 10
 * seconds they briefly show a slow-loading message, then restore the fetch message 2 seconds
 * later. postProgress lets those timer threads reach the protected publishProgress.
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
import com.galderix.util.HotLog;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Tip;
import com.galderix.wallpaper.TipBadgeManager;
import com.galderix.wallpaper.WallpaperController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class SetWallpaperTask extends AsyncTask<Void, String, Integer> {
	Context context;

	private String url;

	private ProgressDialog progressDialog;

	private File directory;

	/**
	 * Created anew at the start of each doInBackground run and read by SlowLoadTimerTask from its
	 * timer thread. The finally block cancels this timer and sets it to null.
	 */
	Timer timeoutTimer = null;

	/**
	 * Used by SlowLoadTimerTask to queue FetchMessageTimerTask. The success path and the finally
	 * block cancel it, so a late message cannot overwrite the set-wallpaper text.
	 */
	Timer messageTimer = null;

	/**
	 * Result codes returned by doInBackground and mapped to toasts in showResult. Their values
	 * only need to differ from each other inside this class.
	 */
	static final int ERROR_SET_WALLPAPER = 260;

	static final int ERROR_FETCH_FAILED = 261;

	static final int SUCCESS = 262;

	static final int CANCELLED = 272;

	static final int ERROR_OOM = 256;

	public SetWallpaperTask(Context context, String url, File directory,
			int screenWidth, int screenHeight) {
		this.context = context;
		// The resolution parameter doubles the width. For example, a 720x1280 screen appends
		// "&reso=1440x1280". The url is assumed to already contain a query string, since "&" is
		// appended directly.
		this.url = url + "&reso=" + (screenWidth * 2) + "x" + screenHeight;
		this.directory = directory;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Integer result = ERROR_SET_WALLPAPER;
		Bitmap bitmap = null;
		InputStream contentStream = null;
		String filename = null;
		timeoutTimer = new Timer();
		messageTimer = new Timer();
		// This one-shot timer fires after 10000 ms unless the download finishes or fails first.
		// SlowLoadTimerTask then takes over the message sequence.
		timeoutTimer.schedule(new SlowLoadTimerTask(this), 10000);
		try {
			HotLog.logInfo(this, "run", "loading");
			HttpResponse response = NetworkClient.getInstance().fetchResponse(
					context, url);
			HttpEntity entity;
			if (response == null) {
				HotLog.logWarn(this, "run", "no response");
				result = ERROR_FETCH_FAILED;
			} else if ((entity = response.getEntity()) == null) {
				HotLog.logWarn(this, "run", "no entity");
				result = ERROR_FETCH_FAILED;
			} else {
				Header header = response
						.getFirstHeader("Content-Disposition");
				if (header != null) {
					// The filename is taken from the first quote-delimited piece containing
					// ".jpg". For example, attachment; filename="dir/pic.jpg" splits into
					// ["attachment; filename=", "dir/pic.jpg"], and getName reduces that to
					// "pic.jpg".
					String[] array = header.getValue().split("\"");
					for (String s : array) {
						if (s.contains(".jpg")) {
							filename = new File(s).getName();
							break;
						}
					}
				}

				HotLog.logInfo(this, "run", "downloading: " + filename);
				if (filename == null) {
					HotLog.logWarn(this, "run", "no name");
					result = ERROR_FETCH_FAILED;
				} else {
					contentStream = entity.getContent();
					long length = entity.getContentLength();
					// A non-positive length also rejects responses of unknown length (-1), because
					// the completeness check below needs an exact byte count.
					if (contentStream == null || length <= 0) {
						HotLog.logWarn(this, "run", "no content");
						result = ERROR_FETCH_FAILED;
					} else {
						long len = 0;
						int bytesRead;
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buf = new byte[8192];
						while ((bytesRead = contentStream.read(buf)) != -1) {
							// Cancellation is checked once per 8 KB chunk. Returning here still
							// runs the finally block, so the timers stop and the stream closes.
							if (isCancelled()) {
								HotLog.logInfo(this, "run", "cancelled");
								result = CANCELLED;
								return result;
							}
							len += bytesRead;
							bos.write(buf, 0, bytesRead);
						}
						bos.flush();
						byte[] data;
						// A short read is treated as a failed fetch. For example, 50000 of 60000
						// bytes gives ERROR_FETCH_FAILED rather than decoding a truncated image.
						if (len != length) {
							HotLog.logWarn(this, "run", "not complete");
							result = ERROR_FETCH_FAILED;
						} else if ((data = bos.toByteArray()) == null) {
							HotLog.logWarn(this, "run", "load null");
							result = ERROR_FETCH_FAILED;
						} else if (isCancelled()) {
							HotLog.logInfo(this, "run", "cancelled");
							result = CANCELLED;
						} else {
							bitmap = BitmapFactory.decodeByteArray(data, 0,
									data.length);
							if (bitmap == null) {
								HotLog.logWarn(this, "run", "decode null");
								result = ERROR_FETCH_FAILED;
							} else if (isCancelled()) {
								HotLog.logInfo(this, "run", "cancelled");
								result = CANCELLED;
							} else {
								// Both timers stop before the set-wallpaper message is published,
								// so a pending slow-load or fetch message cannot replace it.
								timeoutTimer.cancel();
								messageTimer.cancel();
								publishProgress(context
										.getString(R.string.alert_set_wallpaper));
								LocalImageEntry entry = null;
								// The image is saved only when a directory was given. An existing
								// file with the same name is reused without being rewritten.
								if (directory != null) {
									entry = new LocalImageEntry(
											context,
											directory.getAbsolutePath()
													+ File.separator + filename);
									if (!entry.getFile().exists()) {
										// The decoded bitmap is re-encoded as JPEG at quality 100
										// into the entry's cache path, not written straight to the
										// final file. The stream is closed in the finally block
										// even if compression throws.
										FileOutputStream fos = new FileOutputStream(
												entry.getCachePath());
										try {
											bitmap.compress(Bitmap.CompressFormat.JPEG,
													100, fos);
											fos.flush();
										} finally {
											fos.close();
										}
										entry.restoreFromCache(context);
										HotLog.logInfo(this, "run",
												"file created");
										TipBadgeManager.getInstance(context)
												.triggerAction(
														Tip.DOWNLOAD_WALLPAPER);
									} else {
										HotLog.logInfo(this, "run",
												"file exist");
									}
								}

								boolean success = false;
								// Without a saved entry, the wallpaper is set with media id 0 and
								// a null path. Otherwise the entry's media id and path are passed
								// along.
								if (entry == null) {
									success = WallpaperController.getInstance()
											.setWallpaperBitmap(context, bitmap,
													0, null);
								} else {
									success = WallpaperController.getInstance()
											.setWallpaperBitmap(
													context,
													bitmap,
													entry.getMediaId(),
													entry.getPath());
								}
								if (success) {
									HotLog.logInfo(this, "run", "succ");
									result = SUCCESS;
								} else {
									HotLog.logWarn(this, "run",
											"WallpaperManager disabled");
									result = ERROR_SET_WALLPAPER;
								}
							}
						}
					}
				}
			}
		} catch (OutOfMemoryError e) {
			// An out-of-memory error, most likely during decode, is reported separately as
			// ERROR_OOM, and a garbage collection is requested.
			HotLog.logError(e);
			result = ERROR_OOM;
			System.gc();
		} catch (Exception e) {
			// Any other exception, including I/O errors while saving the file, is reported as a
			// fetch failure.
			HotLog.logError(e);
			result = ERROR_FETCH_FAILED;
		} finally {
			// These cleanup steps run on every exit path, including the early return on
			// cancellation.
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
			if (messageTimer != null) {
				messageTimer.cancel();
				messageTimer = null;
			}
			// The bitmap is recycled only after setWallpaperBitmap has returned, so the controller
			// must not keep using this bitmap afterwards.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if (contentStream != null) {
				try {
					contentStream.close();
				} catch (IOException e) {
					HotLog.logError(e);
				}
			}
		}
		return result;
	}

	// publishProgress is protected; lets the timer tasks update the dialog message
	void postProgress(String... values) {
		publishProgress(values);
	}

	@Override
	protected void onPreExecute() {
		// Pressing the cancel button cancels the task. Both the button and setCancelable(true)
		// leave the dialog dismissible by the user.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(context
				.getString(R.string.alert_title_set_wallpaper));
		progressDialog.setMessage(context
				.getString(R.string.alert_fetch_wallpaper));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setButton(context.getString(R.string.cancel),
				new SetWallpaperCancelListener(this));
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		updateMessage(values);
	}

	/**
	 * When the task was cancelled, AsyncTask calls this instead of onPostExecute, so the returned
	 * code is ignored and the cancel toast always appears.
	 */
	@Override
	protected void onCancelled() {
		showResult(CANCELLED);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		showResult(result);
	}

	protected void updateMessage(String... values) {
		// Only the first published string is shown. The calls from doInBackground and the timer
		// tasks each pass exactly one.
		progressDialog.setMessage(values[0]);
	}

	protected void showResult(Integer result) {
		switch (result) {
		case ERROR_SET_WALLPAPER:
			Toast.makeText(context, context.getResources().getString(R.string.sys_disable),
					Toast.LENGTH_LONG).show();
			break;
		case ERROR_FETCH_FAILED:
			Toast.makeText(context,
					context.getResources().getString(R.string.toast_wallpaper_fetch_failed),
					Toast.LENGTH_LONG).show();
			break;
		case CANCELLED:
			Toast.makeText(context,
					context.getResources().getString(R.string.toast_wallpaper_set_cancel),
					Toast.LENGTH_LONG).show();
			break;
		case SUCCESS:
			Toast.makeText(context,
					context.getResources().getString(R.string.toast_wallpaper_set_success),
					Toast.LENGTH_LONG).show();
			break;
		case ERROR_OOM:
			Toast.makeText(context, context.getResources().getString(R.string.out_of_memory),
					Toast.LENGTH_LONG).show();
			break;
		// Any unlisted code produces no toast.
		default:
		}
	}
}
