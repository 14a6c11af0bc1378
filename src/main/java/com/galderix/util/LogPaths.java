/*
 * Fixed paths under StoragePaths.tempDir for the log, the error log and a JPEG used for sharing,
 * with no storage root.
 */
package com.galderix.util;

import java.io.File;

/**
 * All three files live in tempDir, e.g. "/galderix/data/temp/galderix.log".
 */
public class LogPaths {

	public static final String logFile = StoragePaths.tempDir + File.separator + "galderix.log";

	public static final String errFile = StoragePaths.tempDir + File.separator + "galderix.err";

	public static final String shareImageFile = StoragePaths.tempDir + File.separator + "share.jpg";
}
