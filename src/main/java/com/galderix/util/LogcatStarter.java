/*
 * Runs on its own thread. It clears the main logcat buffer, then starts a logcat process that
 * writes timestamped entries to the given file. Only entries tagged HotLog.TAG at info level or
 * higher are written; all other tags are silenced. The process is stored in HotLog.logcatProcess
 * so that LogcatStopper can end it.
 */
package com.galderix.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

final class LogcatStarter extends Thread
{
	
	LogcatStarter(File logFile) {
		super();
		this.logFile = logFile;
	}
	
	@Override
	public void run() {
		 
		try {
			 
			Log.i(HotLog.TAG, "[LOG] <init> logcat cleaning");
			String[] cmd = new String[]{"logcat", "-cb", "main"};
			Runtime.getRuntime().exec(cmd);
			
			Log.i(HotLog.TAG, "[LOG] <init> logcat starting");
			String[] cmdarray = new String[]{"logcat", "-b", "main", "-v", "time", "-f", this.logFile.getAbsolutePath(), "-s", HotLog.TAG + ":I", "*:S"};
			HotLog.logcatProcess = Runtime.getRuntime().exec(cmdarray);
			
			Log.i(HotLog.TAG, "[LOG] <init> logcat started");
		} catch (IOException e) {
			Log.w(HotLog.TAG, "[LOG] <init> logcat io err");
		}
		
	}
	
	private final File logFile;
}
