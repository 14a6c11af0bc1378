package com.galderix.wallpaper;

/**
 * Decides how Tip.updateEnabled and Tip.markShown treat each tip.
 */
enum ShowFrequency {

	VERSION_ONCE, // once in a version
	ACTIVITY_ONCE, // once in an activity
	EACH_TIME, // each time

}
