/*
 * Robolectric tests of the live wallpaper flows on the app's real activities. One follows a page
 * link that downloads a live wallpaper package through confirm, download and install, twice in a
 * row. The other opens the local manager, switches tabs and presses each row button, checking the
 * started intents and the deleted file. Work finishes through posted messages, so both idle the
 * main looper or use waitUntil.
 */
package com.galderix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galderix.AndroideskApplication;
import com.galderix.AppTestBase;
import com.galderix.Androidesk;
import com.galderix.R;
import com.galderix.wallpaper.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The live wallpaper download from a page and the live wallpaper manager. */
public class LiveTest extends AppTestBase {

    /**
     * The click only posts its work, so the looper is idled before anything is checked.
     */
    private static void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveDownloadAsksDownloadsAndOffersInstallAgainAndAgain() throws Exception {
        // The silent update check then has nothing to show over the page's dialogs.
        Prefs.getInstance().putLong(app, "LAST_NOTIFY_TIME", System.currentTimeMillis());
        Activity main = Robolectric.buildActivity(Androidesk.class).setup().get();
        // Idles five seconds so the startup work posted with delays has run before the page is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The main screen is an activity group, and the web view lives in its current child.
        WebView web = (WebView) ((Androidesk) main).getCurrentActivity().findViewById(R.id.webview);
        File apk = new File(galderix("livewallpapers"), "waves.apk");
        // The second round shows the offer and install come back even when the package is already
        // on disk.
        for (int round = 0; round < 2; round++) {
            // Clears the dialog history so getLatestAlertDialog gives only this round's dialog.
            ShadowAlertDialog.reset();
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "http://wallpaper-service.example/h5/live/apk/waves#t2:waves,com.example.live.waves,3,4.1");
            shadowOf(Looper.getMainLooper()).idle();
            // The confirm dialog must show 4.1, the last field of the link's fragment.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("4.1"));
            clickPositive();
            // The install prompt appears only once the download has ended.
            waitUntil(() -> app.getString(R.string.alert_install_apk_text).equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertEquals(4096 + "/h5/live/apk/waves".length(), apk.length());
            clickPositive();
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getPath(), install.getData().getPath());
        }
    }

    @Test
    public void managerShowsThreeTabsAndItsButtonsAct() throws Exception {
        LocalLiveWallpaperActivity screen = Robolectric.buildActivity(LocalLiveWallpaperActivity.class).setup().get();
        // The not-installed count reads (0) once the scan is done.
        waitUntil(() -> "(0)".equals(((TextView) screen.findViewById(R.id.not_install_text)).getText().toString()));
        screen.findViewById(R.id.notinstalled).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listlivewall_notinstalled).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listlivewall_installed).getVisibility());
        screen.findViewById(R.id.use_title).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

        AndroideskApplication application = (AndroideskApplication) screen.getApplication();
        File file = new File(galderix("livewallpapers"), "stars.apk");
        // The file must exist so that its removal can be checked.
        file.createNewFile();
        FileItemAdapter files = new FileItemAdapter(Arrays.asList(new LocalLiveApk(file, "com.example.live.stars",
                "Stars", null, "1.0", 1)), screen, application, screen.handler);
        View row = files.getView(0, null, null);
        row.findViewById(R.id.liveop).performClick();
        // On a file row the button opens that file.
        assertEquals(file.getPath(), shadowOf(screen).getNextStartedActivity().getData().getPath());
        row.findViewById(R.id.livedel).performClick();
        // Deleting asks first, and the file goes only after the positive button.
        clickPositive();
        assertFalse(file.exists());
        InstalledAdapter installed = new InstalledAdapter(Arrays.asList(new WallpaperEntry("com.example.live.waves",
                "Waves", null)), screen, application, screen.handler);
        View installedRow = installed.getView(0, null, null);
        // Only file rows show the delete button.
        assertEquals(View.GONE, installedRow.findViewById(R.id.livedel).getVisibility());
        installedRow.findViewById(R.id.liveop).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // On an installed row the same button asks to uninstall by package URI.
        assertEquals("package:com.example.live.waves", uninstall.getDataString());
    }
}
