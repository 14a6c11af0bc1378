/*
 * Asks the update service whether a version newer than versionCode exists and, if so, shows a
 * dialog offering the APK. In silent mode the check runs at most once per day, tracked by
 * LAST_NOTIFY_TIME in Prefs, and shows nothing unless an update is found. Otherwise a cancelable
 * progress dialog is shown during the check, and a toast reports when the app is up to date.
 * doInBackground fills updateNotice and apkUrl, which the dialog and UpdateClickListener read
 * afterwards on the UI thread.
 */
package com.galderix.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

// Result codes: 272 cancelled, 277 nothing to show, 278 update available.
public class UpdateCheckTask extends AsyncTask<Void, String, Integer> {

	Context context;
	private ProgressDialog progressDialog;
	private String updateNotice;
	String apkUrl;
	private Dialog dialog;
	private int versionCode;
	private boolean silent;

	public UpdateCheckTask(Context context, int versionCode, boolean silent) {
		super();
		this.context = context;
		this.versionCode = versionCode;
		this.silent = silent;
	}

	private void showUpdateDialog() {
		// Not cancelable, so it closes only through one of its two buttons.
		dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.alert_version_update_title)
				.setCancelable(false)
				.setMessage(
						updateNotice + "\r\n\r\n"
								+ context
										.getString(R.string.alert_version_update))
				.setPositiveButton(
						context.getString(R.string.alert_option_version_update_ok),
						new UpdateClickListener(this))
				.setNegativeButton(
						context.getString(R.string.alert_option_version_update_no),
						new NotNowListener(this)).create();
		dialog.show();
	}

	@Override
	protected Integer doInBackground(Void... args) {
		// curTime is both the throttle reference and the value stored when an update is found.
		// With the default lastTime of 0 the first silent check always goes ahead, while a silent
		// check 20 hours after the last notification returns 277 without a request.
		long curTime = System.currentTimeMillis();
		long lastTime = Prefs.getInstance().getLong(context,
				"LAST_NOTIFY_TIME", 0L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		HotLog.logInfo(this, "run", new StringBuilder("lastTime:")
				.append(format.format(new Date(lastTime))).append(" curTime:")
				.append(format.format(new Date(curTime))).toString());
		// In silent mode, notify at most once a day
		if (silent && (lastTime + DateUtils.DAY_IN_MILLIS) > curTime) {
			HotLog.logInfo(this, "run", "nothing");
			return 277;
		} else {
			String url = "http://wallpaper-service.example/h5/update?version_code="
					+ versionCode;
			try {
				String result = NetworkClient.getInstance().fetchText(context,
						url);
				// Cancellation is checked after the request and again after parsing. A cancelled
				// AsyncTask runs onCancelled instead of onPostExecute, so 272 never reaches the
				// switch below.
				if (isCancelled()) {
					HotLog.logInfo(this, "run", "cancelled");
					return 272;
				}
				if (result == null) {
					HotLog.logWarn(this, "run", "http return null");
					return 277;
				} else {
					Log.e("result", result);
					JSONObject jsonObject = new JSONObject(result);
					if (isCancelled()) {
						HotLog.logInfo(this, "run", "cancelled");
						return 272;
					}
					// A missing "update" key throws and, like any failure here, yields 277. A
					// non-silent check reports that result as already newest.
					if (jsonObject.getString("update").equals("false")) {
						HotLog.logInfo(this, "run", "version newest");
						return 277;
					} else {
						// Both branches store the notice and APK URL and record curTime, so the
						// daily throttle resets only when an update is found.
						if (jsonObject.getString("force_update")
								.equals("true") || !silent) {
							updateNotice = jsonObject
									.getString("update_notice");
							apkUrl = jsonObject.getString("apk_url");
							Prefs.getInstance().putLong(context,
									"LAST_NOTIFY_TIME", curTime);
							return 278;
						} else {
							updateNotice = jsonObject
									.getString("update_notice");
							apkUrl = jsonObject.getString("apk_url");
							Prefs.getInstance().putLong(context,
									"LAST_NOTIFY_TIME", curTime);
							return 278;
						}
					}
				}
			} catch (Exception e) {
				HotLog.logError(e);
				return 277;
			}
		}
	}

	protected void onPostExecute(Integer result) {
		// Null in silent mode, because onPreExecute creates the dialog only when not silent.
		if (progressDialog != null)
			progressDialog.dismiss();
		switch (result) {
		case 277:
			if (!silent) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.toast_version_newest),
						Toast.LENGTH_LONG).show();
			}
			break;
		case 278:
			showUpdateDialog();
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		if (!silent) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context
					.getString(R.string.toast_version_checking));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setButton(context.getString(R.string.cancel),
					new CheckCancelListener(this));
			progressDialog.show();
		}
	}

}
