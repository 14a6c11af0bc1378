package com.galderix;

import com.galderix.util.HotLog;

/** Class to handle uncaught exceptions */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	/** Create crash handler */
	CrashHandler(AndroideskApplication a) {
		this.application = a;
	}

	/** Current application */
	final AndroideskApplication application;

	/**
	 * Only logs the throwable. It neither chains to another handler nor ends the process here.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		HotLog.logError(throwable);
	}
}
