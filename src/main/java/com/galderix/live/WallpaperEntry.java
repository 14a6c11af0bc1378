package com.galderix.live;

import android.graphics.drawable.Drawable;

/**
 * Fixed after construction. The icon may be null, and adapters then show the launcher icon.
 */
public class WallpaperEntry {

	private String packageName;
	private String label;
	private Drawable icon;
	
	public WallpaperEntry(String packageName1,
					String label1,
					Drawable icon1) {
		packageName = packageName1;
		label = label1;
		icon = icon1;
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getPackageName() {
		return packageName;
	}

}
