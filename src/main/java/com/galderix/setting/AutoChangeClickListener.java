/*
 * Turns automatic wallpaper changing on or off when its row is tapped, using the checkbox's
 * current state and whether the activity has any wallpapers. Each branch first writes the
 * "WALLPAPER_AUTO_CHANGED" preference, then updates the checkbox, summary text and dependent
 * controls, and last schedules or cancels the alarm in AutoWallpaperReceiver. With no wallpapers
 * and the box unchecked, nothing changes and a dialog asks the user to get wallpapers first.
 */
package com.galderix.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galderix.R;
import com.galderix.receiver.AutoWallpaperReceiver;
import com.galderix.wallpaper.Prefs;

class AutoChangeClickListener implements View.OnClickListener {
	final AutoChangeSettingActivity activity;

	AutoChangeClickListener(AutoChangeSettingActivity context) {
		this.activity = context;
	}

	/**
	 * The four branches cover every pair of checkbox state and hasWallpaper, so exactly one runs
	 * per tap.
	 */
	public void onClick(View v) {
		if (activity.autoChangeCheckBox.isChecked()
				&& activity.hasWallpaper) {
			// Checked with wallpapers means the user is switching it off; the preference is
			// written before the UI so both agree.
			Prefs.getInstance().putBoolean(activity.context, "WALLPAPER_AUTO_CHANGED", false);
			activity.autoChangeCheckBox.setChecked(false);
			activity.autoChangeLayout.setEnabled(true);
			activity.autoChangeTip.setText(R.string.settings2_is_auto_change_summary_off);
			// Greys out the frequency and related settings that only matter while auto change is
			// on.
			activity.disableControls();

			AutoWallpaperReceiver.cancelAlarm(activity.context);
		} else if (!activity.autoChangeCheckBox.isChecked()
				&& activity.hasWallpaper) {
			Prefs.getInstance().putBoolean(activity.context, "WALLPAPER_AUTO_CHANGED", true);
			activity.autoChangeCheckBox.setChecked(true);
			activity.autoChangeLayout.setEnabled(true);
			activity.autoChangeTip.setText(R.string.settings2_is_auto_change_summary_on);
			activity.enableControls();
			Log.d("GaldeRix", "Auto change started.");

			// frequencyIndex must be a valid index into frequencyValues; its value is the interval
			// handed to the alarm.
			AutoWallpaperReceiver.scheduleAlarm(activity.context,
					activity.frequencyValues[activity.frequencyIndex]);
			// An explicit broadcast to the receiver is sent at once, so it runs now as well as
			// when the scheduled alarm fires.
			Intent intent = new Intent(activity.context, AutoWallpaperReceiver.class);
			activity.sendBroadcast(intent);
		} else if (activity.autoChangeCheckBox.isChecked()
				&& !activity.hasWallpaper) {
			// no wallpapers: turn auto change off
			Prefs.getInstance().putBoolean(activity.context, "WALLPAPER_AUTO_CHANGED", false);
			// Unlike the first branch, autoChangeLayout is not re-enabled here.
			activity.autoChangeCheckBox.setChecked(false);
			activity.autoChangeTip.setText(R.string.settings2_is_auto_change_summary_off);
			activity.disableControls();

			AutoWallpaperReceiver.cancelAlarm(activity.context);
		} else {
			// to force the user to choose some wallpapers
			new AlertDialog.Builder(activity)
					.setCancelable(false)
					.setTitle(R.string.tip)
					.setMessage(
							activity.getString(R.string.alert_wallpaper_need_sync))
					.setPositiveButton(activity.getString(R.string.ok),
							new DismissDialogListener(this)).show();
		}
	}
}
