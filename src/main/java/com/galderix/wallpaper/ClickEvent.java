/*
 * Four click events: two navigation entries and two setting entries.
 */
package com.galderix.wallpaper;

public enum ClickEvent {

	NAV_MANAGER_CLICKED,
	SETTING_WALLPAPER_CLICKED,
	SETTING_LIVE_CLICKED,
	NAV_EXPLORER_CLICKED;

}
