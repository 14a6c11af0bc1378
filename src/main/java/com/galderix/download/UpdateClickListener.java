/*
 * Positive-button handler of the update dialog. It starts downloading the APK named by the server
 * into the export directory, or shows a no-sdcard toast when that directory is null.
 */
package com.galderix.download;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;

import java.io.File;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;

	UpdateClickListener(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HotLog.logInfo(task, "onPostExecute", "user say update");
		File baseDir = MediaStorage.getInstance().getExportDir();
		if (baseDir == null) {
			Toast.makeText(
					task.context,
					task.context.getResources().getString(
							R.string.no_sdcard_found), Toast.LENGTH_LONG)
					.show();
		} else {
			String fileName = baseDir.getAbsolutePath() + File.separator
					+ "update.apk";
			// task.apkUrl is set only on the path that returns 278, and that is the only path that
			// shows this dialog.
			ApkDownloadTask downloadTask = new ApkDownloadTask(task.context,
					task.apkUrl, fileName, true, false, true);
			downloadTask.execute();
		}
	}

}
