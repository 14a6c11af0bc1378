/*
 * Drives the settings tab and each screen it opens, checking started intents, dialogs, saved
 * preferences, alarms and broadcasts. Screens are built directly with open(), and each click()
 * runs what the tap posted to the main looper, so dialogs and saved values can be read right
 * after. The auto-change test also sends the receiver's broadcasts by hand and moves the default
 * time zone to reach the night hours.
 */
package com.galderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.view.ViewGroup;

import com.galderix.album.LocalAlbumActivity;
import com.galderix.album.LocalWallpaperActivity;
import com.galderix.setting.AutoChangeSettingActivity;
import com.galderix.setting.DownloadSettingActivity;
import com.galderix.setting.HelpActivity;
import com.galderix.setting.MoreSettingActivity;
import com.galderix.setting.OneClickSettingActivity;
import com.galderix.setting.SettingsActivity;
import com.galderix.setting.UMBannerActivity;
import com.galderix.wallpaper.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings tab and its screens. */
public class SettingsTest extends AppTestBase {

    /**
     * Builds the activity through create, start and resume and returns it.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs tasks the tap posted, so the dialog or started activity can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> started(android.app.Activity a) throws Exception {
        // Pops the next started intent, so each call uses up one start; it fails when nothing was
        // started.
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRowsOpenTheirScreensQualityAndRate() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        int[] rows = {R.id.settings_wallpaper, R.id.settings_album, R.id.settings_wallpaperAutoChange,
            R.id.settings_wallpaperOneClick, R.id.settings_downloadSetting, R.id.settings_moreSetting,
            R.id.settings_help};
        Class<?>[] screens = {LocalWallpaperActivity.class, LocalAlbumActivity.class, AutoChangeSettingActivity.class,
            OneClickSettingActivity.class, DownloadSettingActivity.class, MoreSettingActivity.class, HelpActivity.class};
        // Rows and screens are paired by index, so both arrays must keep the same order.
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i], started(settings));
        }
        // The About row has no screen, so it is not shown.
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.settings_about).getVisibility());
        click(settings, R.id.settings_wallpaperQuality);
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(quality).clickOnItem(1);
        // Item 1 of the quality dialog is saved at once, with no confirm button.
        assertEquals(1, Prefs.getInstance().getInt(app, "WALLPAPER_QUALITY", 0));
        click(settings, R.id.settings_rate);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        // The rate row opens the store page for the app's package.
        assertEquals("market://details?id=com.galderix", rate.getDataString());
    }

    @Test
    public void autoChangeSchedulesChangesAtOnceAndCancels() throws Exception {
        addImage(galderix("wallpapers"), "a.jpg", 64, 48, Color.RED);
        addImage(galderix("wallpapers"), "b.jpg", 64, 48, Color.BLUE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Turned on with no frequency chosen, boot schedules it every 2 hours, as the screen shows.
        Prefs.getInstance().putBoolean(app, "WALLPAPER_AUTO_CHANGED", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app,
            com.galderix.receiver.AutoWallpaperReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 of auto_change_frequency_value is used when no frequency is saved; its values
        // count minutes, hence the factor of 60000 for milliseconds.
        assertEquals(app.getResources().getIntArray(R.array.auto_change_frequency_value)[3] * 60000L,
            shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        // Turned off first so that the switch tap below turns it on.
        Prefs.getInstance().putBoolean(app, "WALLPAPER_AUTO_CHANGED", false);
        AutoChangeSettingActivity screen = open(AutoChangeSettingActivity.class);
        click(screen, R.id.settings2_autoChange);
        assertTrue(Prefs.getInstance().getBoolean(app, "WALLPAPER_AUTO_CHANGED", false));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        waitUntil(() -> ShadowDeviceWallpaper.wallpaper() != null);
        // The wallpaper set right after turning it on; the next change must differ from it.
        String first = Prefs.getInstance().getString(app, "LAST_WALLPAPER", "");
        // The alarm's broadcast changes it again, to the other one.
        app.sendBroadcast(new Intent(app, com.galderix.receiver.AutoWallpaperReceiver.class));
        // Defaulting to first means a missing value does not pass as a change.
        waitUntil(() -> !first.equals(Prefs.getInstance().getString(app, "LAST_WALLPAPER", first)));
        // Frequency and night mode are saved; the tap on the frequency button goes to its row.
        assertFalse(screen.findViewById(R.id.frequency_button).isClickable());
        click(screen, R.id.settings2_frequency);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The default 3 differs from the expected 0, so a pass proves item 0 was saved.
        assertEquals(0, Prefs.getInstance().getInt(app, "FREQUENCY_CHANGED", 3));
        click(screen, R.id.auto_change_night_mode);
        assertTrue(Prefs.getInstance().getBoolean(app, "NIGHT_MODE", false));
        // At 3 am with night mode on, the alarm's broadcast leaves the wallpaper alone.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Picks a zone in which it is 3 am now: at 10 UTC, floorMod(3 - 10, 24) = 17, above 12, so
        // the zone is GMT-7; at 1 UTC the offset is 2 and the zone GMT+2.
        int offset = Math.floorMod(3 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour(), 24);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
        // The default zone is restored even if an assertion fails, since it is shared by later
        // tests.
        try {
            ShadowDeviceWallpaper.reset();
            app.sendBroadcast(new Intent(app, com.galderix.receiver.AutoWallpaperReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
            // Nothing can be awaited for a wallpaper that must not appear, so a fixed pause gives
            // any background work time to run.
            Thread.sleep(500);
            assertNull(ShadowDeviceWallpaper.wallpaper());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        click(screen, R.id.settings2_autoChange);
        assertFalse(Prefs.getInstance().getBoolean(app, "WALLPAPER_AUTO_CHANGED", true));
        // Turning it off cancels the scheduled alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void downloadSettingsToggleSync() {
        DownloadSettingActivity screen = open(DownloadSettingActivity.class);
        click(screen, R.id.settings2_downloadSetting);
        // Each default is the opposite of the expected value, so the checks prove that the toggle
        // wrote the preference.
        assertTrue(Prefs.getInstance().getBoolean(app, "SYNC_DOWNLOAD", false));
        click(screen, R.id.settings2_downloadSetting);
        assertFalse(Prefs.getInstance().getBoolean(app, "SYNC_DOWNLOAD", true));
    }

    @Test
    public void moreSettingsClearAlbumAndCacheAndFlipToggles() throws Exception {
        File image = addImage(galderix("wallpapers"), "a.jpg", 32, 32, Color.GREEN);
        MoreSettingActivity screen = open(MoreSettingActivity.class);
        click(screen, R.id.settings2_clearLocalAlbum);
        // Clearing the local album asks first, and the positive button deletes the pictures in the
        // wallpapers folder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> app.getString(R.string.toast_local_album_cleaned).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(image.exists());
        click(screen, R.id.settings2_clearCache);
        waitUntil(() -> app.getString(R.string.toast_local_cache_cleaned).equals(ShadowToast.getTextOfLatestToast()));
        click(screen, R.id.settings2_sendDiagnosis);
        // The send-diagnosis row sets DISABLE_DIAGNOSIS, the flag that stops the error log upload.
        assertTrue(Prefs.getInstance().getBoolean(app, "DISABLE_DIAGNOSIS", false));
        click(screen, R.id.settings2_manageLocal);
        assertTrue(Prefs.getInstance().getBoolean(app, "LOCAL_ALBUMS_MANAGED", false));
    }

    @Test
    public void oneClickSendsShortcutAndSavesSource() {
        OneClickSettingActivity screen = open(OneClickSettingActivity.class);
        click(screen, R.id.settings2_oneClick);
        Intent shortcut = null;
        // Keeps the last install-shortcut broadcast sent so far.
        for (Intent i : shadowOf(RuntimeEnvironmentApp()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                shortcut = i;
            }
        }
        assertNotNull(shortcut);
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut opens the one-key wallpaper activity.
        assertEquals(OnekeyWallpaperActivity.class.getName(), target.getComponent().getClassName());
        click(screen, R.id.settings2_onekey_from);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 of the source dialog is saved as ONEKEY_FROM.
        assertEquals(1, Prefs.getInstance().getInt(app, "ONEKEY_FROM", 0));
    }

    private static android.app.Application RuntimeEnvironmentApp() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void helpShowsTheHelpPage() {
        HelpActivity help = open(HelpActivity.class);
        WebView web = (WebView) help.findViewById(R.id.setting2_help);
        // The help screen loads its bundled asset page.
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void promotionWallFillsBannerAndList() {
        UMBannerActivity wall = open(UMBannerActivity.class);
        assertEquals(1, ((ViewGroup) wall.findViewById(R.id.ad)).getChildCount());
        // The banner holds one view and the list shows three entries.
        assertEquals(3, ((ListView) wall.findViewById(R.id.apply_list)).getAdapter().getCount());
    }
}
