/*
 * Downloads an APK from a URL into a local file on a background thread while a horizontal progress
 * dialog shows the bytes received, then either shows an error alert or hands the file to the
 * package installer. onPreExecute builds and shows the dialog. doInBackground first publishes the
 * declared content length, then the running byte count after each chunk. onProgressUpdate takes
 * the first value as the bar's maximum and later ones as its position. onPostExecute maps the
 * integer result to an alert, an install prompt or a direct install, and installApk may close the
 * hosting activity.
 */
package com.galderix.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.NetworkClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class ApkDownloadTask extends AsyncTask<Void, Integer, Integer>
{
	private Context context;
	private String apkUrl;
	private String filePath;
	private boolean installOnDone;
	private boolean showInstallPrompt;
	/**
	 * When true, installApk also cancels the dialog and finishes the context, so the context must
	 * then be an Activity or the cast fails.
	 */
	private boolean closeOnInstall;

	private ProgressDialog progressDialog;
	private int bytesDownloaded;
	/**
	 * A value of -1 means the bar's maximum is not set yet, which lets onProgressUpdate tell the
	 * first published value (the length) from the later byte counts.
	 */
	private int totalBytes;
	
	
	public ApkDownloadTask(Context _context,
						   String _apkUrl,
						   String _filePath,
						   boolean _installOnDone,
						   boolean _showInstallPrompt,
						   boolean _closeOnInstall)
	{
		context = _context;
		apkUrl = _apkUrl;
		filePath = _filePath;
		installOnDone = _installOnDone;
		showInstallPrompt = _showInstallPrompt;
		closeOnInstall = _closeOnInstall;
		
		bytesDownloaded = 0;
		totalBytes = -1;
		
		HotLog.logInfo(this, "init", apkUrl + " " + filePath + " " + installOnDone
					         + " " + showInstallPrompt + " " + closeOnInstall);
	}
		
	/**
	 * Starts an ACTION_VIEW intent with the package-archive MIME type on a file URI built from
	 * filePath, so the file must already be fully written there.
	 */
	void installApk()
	{
		Intent osIn = new Intent();
		osIn.setAction(Intent.ACTION_VIEW);
		osIn.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		context.startActivity(osIn);
		if(closeOnInstall)
		{
			progressDialog.cancel();
			((Activity)context).finish();
		}
		
		HotLog.logInfo(this, "install", "start");
	}
	
	// Result codes: 262 done, 259 file error, 258 network error, 272 cancelled
	@Override
	protected Integer doInBackground(Void... params)
	{
		int response;
		HotLog.logInfo(this, "run", "downloading");

		// Any earlier file at the path is removed and an empty one is created, so the download
		// always starts from zero bytes. If creation fails, the task returns 259 before any
		// network work.
		File file = new File(filePath);
		if(file.exists())
			file.delete();
		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			HotLog.logError(e);
			return 259;
		}
		
		InputStream inputStream = null;
		FileOutputStream fOut = null;
		try
		{
			HttpEntity entity = NetworkClient.getInstance().
			                    fetchEntity(context, apkUrl);
			
			// The length is narrowed to int and is -1 when the server declares none; it is
			// published before any data so that it becomes the bar's maximum.
			int total = (int) entity.getContentLength();
			publishProgress(total);
			
			inputStream = entity.getContent();
			if (inputStream == null)
				return 258;
			fOut = new FileOutputStream(file);
			byte buffer[] = new byte[8192];

			int readCount = 0;
			while((readCount = inputStream.read(buffer)) != -1)
			{
				// Cancellation is checked once per chunk, after a read returns; the thrown
				// InterruptedException is what turns it into result 272.
				if(isCancelled())
					throw new InterruptedException();
				
				bytesDownloaded += readCount;
				fOut.write(buffer, 0, readCount);
				// The running total is published, so with an 8192-byte buffer and full reads the
				// bar steps through 8192, 16384 and so on.
				publishProgress(bytesDownloaded);
			}
			fOut.flush();
			if(fOut != null)
				fOut.close();
			
			// A length of -1 means the server declared none, so any complete read counts.
			if (total >= 0 && bytesDownloaded != total)
				response = 259;
			else
				response = 262;
		}
		catch (IOException ioe)
		{
			HotLog.logError(ioe);
			// Any IOException, including one raised while fetching or reading the network stream,
			// is reported as the file error; only other exceptions become 258.
			response = 259;
		}
		catch (InterruptedException ie)
		{
			HotLog.logError(ie);
			response = 272;
		}
		catch (Exception e)
		{
			HotLog.logError(e);
			response = 258;
		}
		finally
		{
			// The closes run on every path, including the early return of 258, and a close failure
			// is only logged so the result already chosen is kept.
			try
			{
				if(inputStream != null)
					inputStream.close();
			}
			catch (IOException e)
			{
				HotLog.logError(e);
			}
			try
			{
				if(fOut != null)
					fOut.close();
			}
			catch (IOException e)
			{
				HotLog.logError(e);
			}
		}
		
		return response;
	}
	
	@Override
	protected void onPostExecute(Integer response)
	{
		// The progress dialog is dismissed before any result dialog is shown.
		if(progressDialog != null)
			progressDialog.dismiss();

		switch (response)
		{
		case 272:
			HotLog.logInfo(this, "end", "stop by cancel");
			break;

		case 259:
			HotLog.logInfo(this, "end", "stop by io err");
			new AlertDialog.Builder(context).setTitle(R.string.tip)
				.setCancelable(false)
				.setMessage(context.getString(R.string.alert_install_apk_badfile))
				.setPositiveButton(context.getString(R.string.back),
			    		 	new DismissDialogListener(this))
			    .show();
			break;

		case 258:
			HotLog.logInfo(this, "end", "stop by network err");
			new AlertDialog.Builder(context).setTitle(R.string.tip)
				.setCancelable(false)
				.setMessage(context.getString(R.string.alert_version_connecting_err))
				.setPositiveButton(context.getString(R.string.back), 
					new DismissPromptListener(this))
				.show();
			break;

		case 262:
			HotLog.logInfo(this, "end", "progress bar finish");
			// On success with installOnDone false, nothing beyond the log happens. With the
			// prompt, what runs next is left to the dialog's listeners.
			if(installOnDone)
			{
				if(showInstallPrompt)
				{
					new AlertDialog.Builder(context)
						.setTitle(R.string.tip)
						.setCancelable(false)
						.setMessage(context.getString(R.string.alert_install_apk_text))
						.setPositiveButton(
							context.getString(R.string.alert_option_install_apk_ok),
							new DismissAndRunListener(this))
						.setNegativeButton(
							context.getString(R.string.alert_option_install_apk_no),
							new DismissClickListener(this))
						.show();
				}
				else
					installApk();
			}
				
			break;
		}
	}

	protected void onProgressUpdate(Integer... values)
	{
		// The first update sets up the bar. For example, a published length of 1048576 becomes the
		// maximum, the progress is reset to 0, and later counts move the bar. The cancel button is
		// also replaced with a different listener here.
		if(totalBytes == -1)
		{
			totalBytes = values[0];
			progressDialog.setMessage(
				context.getString(R.string.alert_version_downloading_note));
			progressDialog.setCancelable(true);
			progressDialog.setButton(
				context.getString(R.string.cancel),
				new CancelTaskOnClickListener(this));
			progressDialog.setMax(totalBytes);
			progressDialog.setProgress(0);
			HotLog.logInfo(this, "step", "progress bar begin");
		}
		else if(progressDialog != null)
			progressDialog.setProgress(values[0]);
	}
	
	protected void onPreExecute()
	{
		// The dialog is created on the UI thread before the background work starts, so
		// onProgressUpdate can use it. It shows the connecting message until the length arrives.
		progressDialog = new ProgressDialog(context);
    	progressDialog.setIndeterminate(false);
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(
			context.getString(R.string.toast_vesion_connecting));
		progressDialog.setCancelable(true);
		progressDialog.setButton(
			context.getString(R.string.cancel),
			new CancelTaskClickListener(this));
		progressDialog.show();
	}
}
