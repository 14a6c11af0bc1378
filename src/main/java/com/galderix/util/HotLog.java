/*
 * Gates Log output by a numeric threshold and manages an on-device log capture. init reads a
 * stored preference flag and either keeps the previous capture as a backup or deletes that backup.
 * It can also start a fresh logcat capture on a background thread. Any logWarn or logError call
 * that passes the threshold stores the reporting value as the flag, so the next init keeps the
 * log. init must run first: until then isLogReporting returns false and the flag is not saved.
 */
package com.galderix.util;

import android.content.Context;
import android.util.Log;

import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class HotLog {
	
	public static final String TAG = "GaldeRix";
	
	/**
	 * A message is logged when its level is at or above logThreshold; with a threshold of 3 only
	 * warn and error pass, and the default 0 lets every level pass.
	 */
	public static final int THRESHOLD_DEBUG = 1;
	public static final int THRESHOLD_INFO = 2;
	public static final int THRESHOLD_WARN = 3;
	public static final int THRESHOLD_ERROR = 4;
	
	private static int logThreshold = 0;
	/**
	 * The value written to the LOG_REPORTING preference; the flag counts as set only when the
	 * stored int equals this value.
	 */
	private static int reportingValue;
	private static Context appContext;
	
	public static void init(Context context, int reportVal, int threshold, boolean startNewLog) {
		appContext = context;
		HotLog.reportingValue = reportVal;
		logThreshold = threshold;		
		File idx = MediaStorage.getInstance().getIndexFile();
		File logcat = MediaStorage.getInstance().getConfigFile();
		
		// Without both files the method stops here, so no backup is handled and no capture is
		// started.
		if (logcat == null || idx == null) {
			Log.w(TAG, "[LOG] <init> log file create err");
			return;
		}
		
		if (HotLog.isLogReporting()) {
			// An existing backup is kept as it is, rather than being replaced by the current log.
			if (idx.exists()) {
				Log.i(TAG, "[LOG] <init> errlog found");
			} else {
				try {
					idx.createNewFile();
					// Renames the current capture file onto the index file, which makes it the
					// backup.
					if (logcat.renameTo(idx)) {
						Log.i(TAG, "[LOG] <init> errlog backuped");
					} else {
						Log.w(TAG, "[LOG] <init> errlog backup err");
					}
				} catch (IOException e) {
					Log.w(TAG, "[LOG] <init> errlog backup err");
				}
			}
		} else {
			// When the reporting flag is not set, the previous backup is deleted.
			if (idx.exists()) {
				idx.delete();
				Log.i(TAG, "[LOG] <init> errlog cleaned");
			} else {
				Log.i(TAG, "[LOG] <init> no err before");
			}
		}
		
		// A caller that passes false keeps whatever capture file already exists and starts no
		// logcat.
		if (!startNewLog) {
			return;
		}
		
		try {
			// The old capture is deleted first, so the new file starts empty.
			if (logcat.exists()) {
				logcat.delete();
			}
			logcat.createNewFile();
			Log.i(TAG, "[LOG] <init> newlog created");
			
			LogcatStarter starter = new LogcatStarter(logcat);
			starter.start();
			
		} catch (IOException e) {
			Log.w(TAG, "[LOG] <init> log file io err");
		}
	}
	
	public static long getLogFileSize() {
		File file = MediaStorage.getInstance().getConfigFile();
		if (file == null) {
			return 0;
		}

		// Once the file passes 40960 bytes the capture is stopped. The stopper runs on its own
		// thread, so the length returned below is read without waiting for it.
		if (file.length() > 40960) {			
			HotLog.stopLogcat();
		}
		return file.length();
	}
	
	public static void stopLogcat() {
		LogcatStopper stopper =  new LogcatStopper();
		stopper.start();
	}
	
	public static Boolean isLogReporting() {
		if (appContext == null) {
			Log.w(TAG, "[LOG] <isLogReporting> never inited");
			return false;
		}
		
		// A missing preference reads as 0.
		int i = Prefs.getInstance().getInt(appContext, "LOG_REPORTING", 0);
		if (i == HotLog.reportingValue) {
			return true;
		} else {
			return false;
		}
	}
	
	private static void saveReportingFlag() {
		if (HotLog.appContext == null) {
			return;
		}
		try {
			Prefs.getInstance().putInt(HotLog.appContext, "LOG_REPORTING", HotLog.reportingValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void logDebug(Object owner, String action, String message) {
		if (HotLog.THRESHOLD_DEBUG >= HotLog.logThreshold) {
			String className = owner.getClass().getSimpleName();
			Log.d(HotLog.TAG, "[" + className + "] <" + action + "> " + message);
		}
	}
	
	public static void logInfo(Object owner, String action, String message) {
		if (HotLog.THRESHOLD_INFO >= HotLog.logThreshold) {
			String className = owner.getClass().getSimpleName();
			Log.i(HotLog.TAG, "[" + className + "] <" + action + "> " + message);
		}
	}
	
	public static void logWarn(Object owner, String action, String message) {
		if (HotLog.THRESHOLD_WARN >= HotLog.logThreshold) {
			String className = owner.getClass().getSimpleName();
			Log.w(HotLog.TAG, "[" + className + "] <" + action + "> " + message);
			HotLog.saveReportingFlag();
		}
	}
	
	public static void logError(Throwable exception) {
		if (HotLog.THRESHOLD_ERROR >= HotLog.logThreshold) {
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			exception.printStackTrace(pWriter);

			Log.e(HotLog.TAG, writer.toString());
			HotLog.saveReportingFlag();
		}
	}

	/**
	 * Set by LogcatStarter and destroyed by LogcatStopper; it stays null until a capture has
	 * started.
	 */
	static Process logcatProcess;
}
