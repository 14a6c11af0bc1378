package com.galderix;

import com.galderix.util.HotLog;

/** Class to handle uncaught exceptions */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	/** Create crash handler */
	CrashHandler(AndroideskApplication a) {
		this.application = a;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	/** Current application */
	final AndroideskApplication application;

	/** The handler that was the default before this one, which ends the process */
	final Thread.UncaughtExceptionHandler previous;

	/**
	 * Logs the throwable, then hands it to the previous default handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		HotLog.logError(throwable);
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
