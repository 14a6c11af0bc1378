/*
 * A singleton that loads splash images from the splash folder and picks them by file name.
 * listSplashFiles keeps names of the form splash, date, "-v", number, ".jpg" and deletes every
 * other file it finds, so listing also cleans the folder. loadSplash decodes the first listed name
 * that starts with a given prefix. getDefaultSplash decodes a bundled resource instead.
 * buildSplashName yields today's date prefix without version or extension.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SplashImages {

	private static SplashImages instance = null;

	private SplashImages() {
	}

	public static SplashImages getInstance() {
		if (instance == null) {
			synchronized (SplashImages.class) {
				if (instance == null) {
					instance = new SplashImages();
				}
			}
		}
		return instance;
	}

	public Bitmap getDefaultSplash(Context context) {
		return ImageUtils.decodeResourceBitmap(context, R.drawable.splash);
	}

	/**
	 * Returns null when the splash folder is missing, when no name starts with splashName, or when
	 * decoding throws. With several matches, the order from listFiles decides which one is loaded.
	 */
	public Bitmap loadSplash(Context context, String splashName) {
		File splashDir = MediaStorage.getInstance().getSplashDir();
		if (splashDir != null) {
			List<String> list = listSplashFiles(MediaStorage.getInstance()
					.getSplashDir());
			for (String fileName : list) {
				if (fileName.startsWith(splashName)) {
					try {
						File file = new File(splashDir.getAbsolutePath()
								+ File.separator + fileName);
						return ImageUtils.decodeBitmapFile(context, file);
					} catch (Exception e) {
						HotLog.logError(e);
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when dir is missing or is not a folder.
	 */
	public List listSplashFiles(File dir) {
		List<String> list = null;
		if (dir != null && dir.exists() && dir.isDirectory()) {
			list = new ArrayList<String>();
			File[] files = dir.listFiles();
			for (File file : files) {
				String fileName = file.getName();
				boolean isSplash = isSplashName(fileName);
				if (isSplash) {
					list.add(fileName);
				} else {
					try {
						file.delete();
					} catch (Exception e) {
						HotLog.logError(e);
					}
				}
			}
		}
		return list;
	}

	public boolean isSplashName(String fileName) {
		// Needs four, two and two digits, then "-v" and one or more digits before the extension.
		return Pattern.matches("^splash\\d{4}-\\d{2}-\\d{2}-v\\d+.jpg$",
				fileName);
	}

	public String buildSplashName() {
		// Formats with the device's default time zone, so the date changes at the local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return "splash" + sdf.format(new Date());
	}
}
