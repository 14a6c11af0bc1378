/*
 * Package name, label and icon of one installed live wallpaper, as shown in InstalledAdapter rows.
 * The fields cannot change after construction.
 */
package com.galderix.live;

import android.graphics.drawable.Drawable;

public class WallpaperEntry {

	private String packageName;
	private String label;
	private Drawable icon;
	
	public WallpaperEntry(String packageName,
					String label,
					Drawable icon) {
		this.packageName = packageName;
		this.label = label;
		this.icon = icon;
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
