/*
 * Destroys the logcat capture process on a background thread, and does nothing if no capture was
 * started.
 */
package com.galderix.util;

import android.util.Log;

final class LogcatStopper extends Thread
{
	
	@Override
	public void run() {
		if (HotLog.logcatProcess != null) {
			HotLog.logcatProcess.destroy();
			Log.i(HotLog.TAG, "[LOG] <quitLogcat> logcat stopped");
		}
	}
  
}
