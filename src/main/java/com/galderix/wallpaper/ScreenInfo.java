/*
 * Singleton that reads the current display metrics from the given Context on each call, and the
 * system's desired wallpaper size from WallpaperManager.
 */
package com.galderix.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * A lazily created singleton that reports the screen size in pixels and the wallpaper size the
 * system asks for.
 */
public class ScreenInfo {

	private static ScreenInfo instance = null;

	private ScreenInfo() {
	}

	public static ScreenInfo getInstance() {
		if (instance == null) {
			synchronized (ScreenInfo.class) {
				if (instance == null) {
					instance = new ScreenInfo();
				}
			}
		}
		return instance;
	}

	private DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth(Context context) {
		// Pixel counts of the current configuration, so width and height swap when the device
		// rotates.
		return metrics(context).widthPixels;
	}

	public int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public int getWallpaperWidth(Context context) {
		// The minimum size WallpaperManager asks for, which can be wider than the screen.
		return WallpaperManager.getInstance(context).getDesiredMinimumWidth();
	}

	public int getWallpaperHeight(Context context) {
		return WallpaperManager.getInstance(context).getDesiredMinimumHeight();
	}

	/**
	 * Portrait: the screen is taller than it is wide.
	 */
	public boolean isVerticalScreen(Context context) {
		// A square screen counts as not vertical.
		return getScreenHeight(context) > getScreenWidth(context);
	}
}
