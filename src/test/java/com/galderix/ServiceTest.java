/*
 * Covers actions that pages ask for through tagged links (set, crop, download, share, favourites),
 * the version check from settings and the one-key wallpaper activity. Every page action goes
 * through page(), which builds the main screen once per test, lets the splash end, and then hands
 * a link to the web view client as if the page had followed it. The fragment after # selects the
 * action, for example #t4 to set, #t5 to crop, #t3 to download and #t6/#t7 to add or remove a
 * favourite. Results are read from started intents, toasts, files under the galderix folder, the
 * media store and ShadowDeviceWallpaper.
 */
package com.galderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galderix.crop.CropImageVertical;
import com.galderix.setting.SettingsActivity;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Page actions (set, crop, download, share, favourites), the version check and the one-key
 * wallpaper, through the service stand-in.
 */
public class ServiceTest extends AppTestBase {
    /**
     * The wallpaper page link that most tests tag; hill1002 is the name the download is saved
     * under.
     */
    static final String WALLPAPER = "http://wallpaper.example/h5/wallpaper/hill1002?from=page";

    /**
     * Null at the start of each test, since JUnit makes a new instance per test method; the first
     * page() call creates it.
     */
    private Androidesk main;
    private WebView web;

    /** Starts the main screen and lets a page of it follow a tagged link. */
    private void page(String link) throws Exception {
        // Later calls reuse the same activity and web view, so one test can follow several links
        // on the same screen.
        if (main == null) {
            // The silent update check then has nothing to show over the page's dialogs.
            Prefs.getInstance().putLong(app, "LAST_NOTIFY_TIME", System.currentTimeMillis());
            main = Robolectric.buildActivity(Androidesk.class).setup().get();
            // Five seconds lets the splash end before any link is handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Drops dialogs shown during startup so getLatestAlertDialog sees only those raised by
            // the page's actions.
            ShadowAlertDialog.reset();
            web = (WebView) main.getCurrentActivity().findViewById(R.id.webview);
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, link);
        // Runs the tasks the link posted to the main looper; work on other threads still needs
        // waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPositive() {
        // Clicks the positive button of the latest dialog and then runs what the click posted;
        // throws if no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toast(int id) {
        // True only when the latest toast's text equals the string resource exactly; with no toast
        // it is false.
        return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperFromPagePortraitCropsLandscapeSets() throws Exception {
        page(WALLPAPER + "#t4");
        // In portrait, setting opens the crop screen with the downloaded file instead of setting
        // it directly.
        waitUntil(() -> shadowOf((android.app.Activity) main).peekNextStartedActivity() != null);
        Intent crop = shadowOf((android.app.Activity) main).getNextStartedActivity();
        assertEquals(CropImageVertical.class.getName(), crop.getComponent().getClassName());
        assertTrue(new File(crop.getStringExtra("fileName")).isFile());
        // In landscape the same link sets the wallpaper with no crop step.
        RuntimeEnvironment.setQualifiers("land");
        page(WALLPAPER + "#t4");
        waitUntil(() -> ShadowDeviceWallpaper.wallpaper() != null);
    }

    @Test
    public void cropFromPageSetsTheWindow() throws Exception {
        // The four numbers after #t5: are passed as the crop window, and the wallpaper is set with
        // no crop screen.
        page(WALLPAPER + "#t5:0,320,640,470");
        waitUntil(() -> ShadowDeviceWallpaper.wallpaper() != null);
    }

    @Test
    public void downloadFromPageSavesUnderWallpapers() throws Exception {
        page(WALLPAPER + "#t3");
        // The file is named after the last path segment of the link, hill1002, with .jpg.
        File saved = new File(galderix("wallpapers"), "hill1002.jpg");
        waitUntil(() -> saved.isFile() && toast(R.string.toast_download_succ));
        BitmapFactory.Options size = ImageUtils.getImageBounds(saved);
        assertEquals(640, size.outWidth);
        // From a page elsewhere the same link starts no download.
        ShadowToast.reset();
        // Moves the page to another host before the same tagged link is handled.
        web.loadUrl("http://elsewhere.example/list");
        page(WALLPAPER + "#t3");
        // No toast at all, so no download started, successful or not.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsShareJpgAndOpensTheChooser() throws Exception {
        page(WALLPAPER + "#t12");
        waitUntil(() -> shadowOf((android.app.Activity) main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf((android.app.Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture is stored as data/temp/share.jpg and handed over through
        // EXTRA_STREAM.
        assertTrue(stream.getPath().endsWith("galderix/data/temp/share.jpg"));
        assertTrue(new File(stream.getPath()).length() > 0);
        // #t16 also leads to a share chooser.
        page(WALLPAPER + "#t16");
        waitUntil(() -> shadowOf((android.app.Activity) main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf((android.app.Activity) main).getNextStartedActivity().getAction());
    }

    @Test
    public void favouritesAddRemoveAndSyncTwice() throws Exception {
        page(WALLPAPER + "#t6:sea1001");
        File sea = new File(galderix("wallpapers"), "sea1001.jpg");
        // With SYNC_DOWNLOAD off, adding a favourite downloads nothing.
        assertFalse(sea.exists());
        Prefs.getInstance().putBoolean(app, "SYNC_DOWNLOAD", true);
        page(WALLPAPER + "#t6:sea1001");
        waitUntil(() -> sea.isFile() && toast(R.string.toast_add_sync_succ));
        // The synced file is also registered in the media store.
        assertTrue(ImageUtils.getImageIdByPath(app, sea.getPath()) > 0);
        page(WALLPAPER + "#t7:sea1001");
        waitUntil(() -> toast(R.string.toast_cancel_sync_succ));
        assertEquals(0, ImageUtils.getImageIdByPath(app, sea.getPath()));
        // Removing the favourite deletes both the media row and the file.
        assertFalse(sea.exists());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A picture without an extension in the folder is no favourite.
        addImage(galderix("wallpapers"), "notes", 8, 8, Color.GRAY);
        // Two rounds show that a sync works again after the first one; city1003.jpg is deleted
        // first so each round must fetch it anew.
        for (int round = 0; round < 2; round++) {
            new File(galderix("wallpapers"), "city1003.jpg").delete();
            page("http://wallpaper.example/h5/favorites?user=me#t15");
            // The favourites sync asks first; its positive button starts it.
            clickPositive();
            waitUntil(() -> new File(galderix("wallpapers"), "city1003.jpg").isFile()
                    && ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Sync done"));
            // The sync posts notification 111.
            assertNotNull(shadowOf(nm).getNotification(111));
            ShadowToast.reset();
        }
    }

    @Test
    public void failedFavouriteFetchSaysSo() throws Exception {
        Prefs.getInstance().putBoolean(app, "SYNC_DOWNLOAD", true);
        page(WALLPAPER + "#t6:nosuch9");
        waitUntil(() -> toast(R.string.toast_add_sync_failed));
        // A failed fetch leaves no partial file behind.
        assertFalse(new File(galderix("wallpapers"), "nosuch9.jpg").exists());
        // A favourites page with nothing to sync ends in the sync error toast.
        page("http://wallpaper.example/h5/nofavorites#t15");
        clickPositive();
        waitUntil(() -> toast(R.string.toast_sync_err));
    }

    @Test
    public void versionCheckFindsUpdateAndDownloadsTheApk() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Tapping the version row checks for an update and shows the update dialog when one is
        // found.
        settings.findViewById(R.id.settings_versionCheck).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.getString(R.string.alert_version_update_title).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        clickPositive();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 4096 + "/h5/apk/galderix-2.apk".length() is an int sum, 4096 + 22 = 4118 bytes, the
        // expected size of the downloaded package.
        assertEquals(4096 + "/h5/apk/galderix-2.apk".length(), new File(install.getData().getPath()).length());
        // Once the installed version is the newest, the check says so.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.galderix").versionCode = 2;
        settings.findViewById(R.id.settings_versionCheck).performClick();
        waitUntil(() -> toast(R.string.toast_version_newest));
    }

    @Test
    public void oneKeyAsksFirstThenSetsLocalOrPrefetchedOnline() throws Exception {
        addImage(galderix("wallpapers"), "a.jpg", 40, 30, Color.RED);
        addImage(galderix("wallpapers"), "b.jpg", 40, 30, Color.BLUE);
        OnekeyWallpaperActivity first = Robolectric.buildActivity(OnekeyWallpaperActivity.class).setup().get();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the first-run choice is picked and confirmed; the activity then finishes and
        // the wallpaper is set in the background.
        shadowOf(choice).clickOnItem(1);
        clickPositive();
        assertTrue(first.isFinishing());
        waitUntil(() -> ShadowDeviceWallpaper.wallpaper() != null);
        // Online: the first run has nothing prefetched, so a local one is set and the next fetched.
        Prefs.getInstance().putInt(app, "ONEKEY_FROM", 0);
        ShadowDeviceWallpaper.reset();
        Robolectric.buildActivity(OnekeyWallpaperActivity.class).setup();
        waitUntil(() -> ShadowDeviceWallpaper.wallpaper() != null);
        // The default "downloading" names no file, so the wait goes on until the prefetched path
        // is stored and written.
        waitUntil(() -> new File(Prefs.getInstance().getString(app, "NEXT_ONEKEY_WALLPAPER", "downloading")).isFile());
        String next = Prefs.getInstance().getString(app, "NEXT_ONEKEY_WALLPAPER", null);
        ShadowDeviceWallpaper.reset();
        Robolectric.buildActivity(OnekeyWallpaperActivity.class).setup();
        waitUntil(() -> ShadowDeviceWallpaper.wallpaper() != null);
        // The second online run sets the prefetched picture, 640 wide, rather than the 40x30 local
        // ones.
        assertEquals(640, ShadowDeviceWallpaper.wallpaper().getWidth());
        assertTrue(next.contains("onekeywallpapers"));
    }
}
