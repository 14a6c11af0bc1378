/*
 * Data for one live wallpaper. The id, title, icon and version code are fixed at construction. The
 * version text, description, download progress, state and a list of WallpaperEntry objects can
 * change later.
 */
package com.galderix.live;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class LiveWallpaperItem {
	
	private String id;
	private String title;
	private Drawable icon;
	private int versionCode;
	/**
	 * Defaults are state 0, empty version and description text, and progress 0.
	 */
	private int state = 0;
	private String version = "";
	private String description = "";
	private float progress = 0F;
	private List entries = new ArrayList();

	public LiveWallpaperItem(final String id, final String title, final Drawable icon, final int versionCode) {
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.versionCode = versionCode;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void addEntry(WallpaperEntry entry) {
		entries.add(entry);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Two items are equal when their titles match and their version codes are equal, and the id,
	 * icon and mutable fields are ignored. The argument's title must not be null, or this throws.
	 */
	@Override
	public boolean equals(Object object) {
		if ( (object instanceof LiveWallpaperItem) != true) return false;
		final LiveWallpaperItem item = (LiveWallpaperItem) object;
		return item.getTitle().equals(getTitle()) && (item.getVersionCode() == getVersionCode());
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * Returns the internal list itself, so changes made by callers affect this item.
	 */
	public List getEntries() {
		return entries;
	}

}
