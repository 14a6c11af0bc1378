/*
 * Schedules and performs automatic wallpaper changes. When WALLPAPER_AUTO_CHANGED is on, a boot
 * broadcast or the "com.autochange.wallpaper" action sets a repeating alarm whose period in
 * minutes comes from the frequency resource array. The alarm later delivers an action-less Intent
 * back here, which changes the wallpaper from the image directory unless night mode forbids it.
 * cancelAlarm and scheduleAlarm build the same PendingIntent, so one can cancel the other.
 */
package com.galderix.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;
import com.galderix.wallpaper.WallpaperController;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AutoWallpaperReceiver extends BroadcastReceiver
{
    public final String tag = AutoWallpaperReceiver.class.getSimpleName();

    /**
     * Builds the same PendingIntent as scheduleAlarm (this component, request code 0), so it
     * removes that repeating alarm.
     */
    public static void cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, AutoWallpaperReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(sender);
    }

    /**
     * interval is in minutes. For 30, 30 * 60 = 1800 seconds, so the first broadcast comes
     * 1,800,000 ms after now and repeats every 1,800,000 ms. Setting the same PendingIntent again
     * replaces the earlier alarm, and ELAPSED_REALTIME does not wake the device.
     */
    public static void scheduleAlarm(Context context, int interval)
    {
        long firstTime = SystemClock.elapsedRealtime();
        interval = interval * 60;

        Intent intent = new Intent(context, AutoWallpaperReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + interval * 1000,
            interval * 1000, sender);
    }

    /*
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // boot completed or auto change toggled: schedule the alarm.

            if ((intent.getAction() != null && intent.getAction().equals(
                Intent.ACTION_BOOT_COMPLETED))
                || (intent.getAction() != null && intent.getAction().equals(
                    "com.autochange.wallpaper")))
            {
                // changed it off
                if (!Prefs.getInstance().getBoolean(context,
                    "WALLPAPER_AUTO_CHANGED", false))
                {
                    HotLog.logInfo(this, "onReceive", "auto wallpaper not enabled");
                    return;
                }
                int[] values = context.getResources().getIntArray(
                    R.array.auto_change_frequency_value);
                // The stored index picks a minute value from the resource array and defaults to
                // the fourth entry. An index outside the array throws and is only logged by the
                // outer catch.
                int index = Prefs.getInstance().getInt(context,
                    "FREQUENCY_CHANGED", 3);
                scheduleAlarm(context, values[index]);
                HotLog.logInfo(this, "onReceive", "auto wallpaper started: every " + values[index]
                    + " minutes");
                return;

            }
            // change wallpaper

            // night mode start 2 am to 6 am
            boolean nightMode = Prefs.getInstance().getBoolean(context,
                "NIGHT_MODE", false);
            // Uses local time. With night mode on, hours 2 through 5 are skipped, so 5:59 skips
            // and 6:00 changes.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (nightMode && hour >= 2 && hour < 6)
            {
                HotLog.logWarn(this, "onReceive", "night mode on and it's idle time.");
                return;
            }

            HotLog.logInfo(this, "onReceive", "start");

            // get image dir
            File imageDir = MediaStorage.getInstance().getImageDir();
            // Only the image directory is passed as a source.
            List<File> mediaEntries = new ArrayList<File>();
            mediaEntries.add(imageDir);

            // 0 means the change started; -1, 1 and 2 mean no card, one wallpaper only, none.
            boolean res = WallpaperController.getInstance().changeWallpaper(context, mediaEntries) == 0;

            // The result is only logged; a non-zero code ends the broadcast with no further
            // action.
            HotLog.logInfo(this, "onReceive", "done. res:" + res);

        }
        catch (Exception e)
        {
            HotLog.logError(e);
        }
    }
}
