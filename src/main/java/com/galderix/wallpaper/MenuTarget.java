/*
 * Four menu targets whose names match ClickEvent's without the suffix.
 */
package com.galderix.wallpaper;

public enum MenuTarget {

	NAV_MANAGER,
	SETTING_WALLPAPER,
	SETTING_LIVE,
	NAV_EXPLORER;

}
