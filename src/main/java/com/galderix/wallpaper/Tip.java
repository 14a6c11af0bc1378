/*
 * Tips, each holding a show frequency and an enabled flag shared process-wide. updateEnabled sets
 * the flag for the running version: a VERSION_ONCE tip stays off when the stored version code
 * under its key equals the current one. markShown clears the flag after display and stores the
 * version, so the tip returns only after a version change.
 */
package com.galderix.wallpaper;

import android.content.Context;

import com.galderix.util.HotLog;

public enum Tip {

	DOWNLOAD_WALLPAPER(ShowFrequency.VERSION_ONCE, "TIPS_DOWNLOAD_WALLPAPER"),
	AUTO_SYNC(ShowFrequency.VERSION_ONCE, "TIPS_AUTO_SYNC"),
	/**
	 * The key is null because only VERSION_ONCE reads prefKey.
	 */
	SYNC(ShowFrequency.EACH_TIME, null),
	DOWNLOAD_LIVE(ShowFrequency.VERSION_ONCE, "TIPS_DOWNLOAD_LIVE"),
	EXPLORER_INIT(ShowFrequency.VERSION_ONCE, "TIPS_EXPLORER_NAV");


	private Boolean enabled;
	private ShowFrequency frequency;
	private String prefKey;

	Tip(ShowFrequency frequency, String prefKey) {
		this.frequency = frequency;
		this.prefKey = prefKey;
		this.enabled = false;
	}

	public void updateEnabled(Context context, int currVerCode) {
		switch (frequency) {
		case VERSION_ONCE:
			// A key that was never stored reads 0, which enables the tip unless the current
			// version code is also 0.
			int prevVerCode = Prefs.getInstance().getInt(context, prefKey, 0);
			if (prevVerCode == currVerCode) {
				this.enabled = false;
				HotLog.logInfo(this, "setShowEnable", name() + ":no twice");
			} else {
				this.enabled = true;
				HotLog.logInfo(this, "setShowEnable", name() + ":enable");
			}
			break;
		case ACTIVITY_ONCE:
			this.enabled = true;
			break;
		case EACH_TIME:
			this.enabled = true;
			break;
		default:
			break;
		}
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void markShown(Context context, int verCode) {
		switch (frequency) {
		case VERSION_ONCE:
			this.enabled = false;
			Prefs.getInstance().putInt(context, prefKey, verCode);
			HotLog.logInfo(this, "setShowDisable", name() + ":disable");
			break;
		case ACTIVITY_ONCE:
			this.enabled = false;
			break;
		case EACH_TIME:
			this.enabled = true;
			break;
		default:
			break;
		}
	}
}
