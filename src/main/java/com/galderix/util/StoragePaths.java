package com.galderix.util;

import java.io.File;

/**
 * Paths start with the separator but carry no storage root. Example: cacheDir is
 * "/galderix/data/cache". tempDir, splashDir and cacheDir sit under dataDir.
 */
public class StoragePaths {
	public static final String rootDir = File.separator + "galderix";
	public static final String wallpapersDir = rootDir + File.separator + "wallpapers";
	public static final String oneKeyWallpapersDir = rootDir + File.separator + "onekeywallpapers";
	public static final String liveWallpapersDir = rootDir + File.separator + "livewallpapers";
	public static final String backupDir = rootDir + File.separator + "backup";
	public static final String dataDir = rootDir + File.separator + "data";
	public static final String splashDir = dataDir + File.separator + "splash";
	public static final String cacheDir = dataDir + File.separator + "cache";
	public static final String tempDir = dataDir + File.separator + "temp";
}
