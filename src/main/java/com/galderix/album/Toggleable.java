/*
 * Show and hide contract that WallpaperPanel and VisibilityLayout implement.
 */
package com.galderix.album;

import android.content.Context;

public interface Toggleable {

	void show(Context context);
	
	void hide(Context context);
}
