/*
 * Drives the launcher's main screen, Androidesk, through its splash, bottom tab bar, menu, back
 * key and page bridge. Tabs are numbered by the activity's private currentTab field, which the
 * helpers read by reflection: 2 is home, 3 the explorer, 4 the goods page, 5 settings, and 1 is
 * shown in an overlay with no bar cell. Time moves only when a test idles the main looper, so the
 * splash, dialogs and delayed tab switches show up only after idle(n). Most tests go through
 * start(), which sets the last-notify time to now before the activity is built.
 */
package com.galderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galderix.navigation.GoodsActivity;
import com.galderix.navigation.NavigationExplorer;
import com.galderix.navigation.NavigationHome;
import com.galderix.navigation.WebNavigationActivity;
import com.galderix.setting.SettingsActivity;
import com.galderix.wallpaper.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The main screen as the launcher builds it. */
public class MainScreenTest extends AppTestBase {

    /** Starts the main screen; the silent update check has nothing to show over the test's dialogs. */
    private Androidesk start() {
        Prefs.getInstance().putLong(app, "LAST_NOTIFY_TIME", System.currentTimeMillis());
        return Robolectric.buildActivity(Androidesk.class).setup().get();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs whatever tasks fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int tab(Androidesk main) {
        // currentTab is private, so it is read by reflection, which ties these tests to that field
        // name.
        return ReflectionHelpers.getField(main, "currentTab");
    }

    private static LinearLayout tabBar(Androidesk main) {
        return ReflectionHelpers.getField(main, "tabBar");
    }

    private static WebView web(Androidesk main) {
        // The web view of the activity shown in the current tab, which changes whenever the tab
        // switches.
        return (WebView) main.getCurrentActivity().findViewById(R.id.webview);
    }

    @Test
    public void startShowsSplashThenHomeTabWithBarAndBadges() throws Exception {
        Androidesk main = start();
        assertEquals(View.VISIBLE, main.splashView.getVisibility());
        assertNotNull(main.splashView.getDrawable());
        // Right after setup, before any idling, the home tab (2) is already current behind the
        // splash.
        assertEquals(2, tab(main));
        assertTrue(main.getCurrentActivity() instanceof NavigationHome);
        // Six tab items but only four bar cells: tabs without a cell, such as 1, are reached
        // through links and navigate().
        assertEquals(6, ((java.util.List) ReflectionHelpers.getField(main, "tabItems")).size());
        // Home, Explorer, Download and Manage; the explorer cell carries its badge.
        assertEquals(4, tabBar(main).getChildCount());
        // Cell 1 holds the explorer button and a second child that carries its badge.
        assertEquals(2, ((ViewGroup) tabBar(main).getChildAt(1)).getChildCount());
        boolean autoChange = false;
        // RuntimeEnvironment() here is this class's helper below, which returns the application,
        // not the Robolectric class of the same name.
        for (Intent i : shadowOf(RuntimeEnvironment()).getBroadcastIntents()) {
            autoChange |= "com.autochange.wallpaper".equals(i.getAction());
        }
        assertTrue(autoChange);
    }

    /**
     * Named after the Robolectric class, so the call above reads like that class but resolves to
     * this method.
     */
    private static android.app.Application RuntimeEnvironment() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashEndsOnlineWithSilentUpdateCheck() throws Exception {
        // Built without start(), so the last-notify time is not set and the update check may show
        // its dialog.
        Androidesk main = Robolectric.buildActivity(Androidesk.class).setup().get();
        // Five seconds is enough for the splash to end on its own.
        idle(5);
        assertEquals(View.GONE, main.splashView.getVisibility());
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().startsWith("Version 2 is out."));
    }

    @Test
    public void tapOnSplashOfflineAsksAndGoesOnToSettingsTab() throws Exception {
        // Offline from the start, so the splash tap asks about the network instead of going on.
        setOnline(false);
        Androidesk main = start();
        main.splashView.performClick();
        idle(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_no_available_network_title), shadowOf(dialog).getTitle());
        // The dialog's positive button goes to the settings tab, 5.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals(5, tab(main));
        assertTrue(main.getCurrentActivity() instanceof SettingsActivity);
    }

    @Test
    public void bottomTabsSwitchAndClearTheExplorerBadge() throws Exception {
        Androidesk main = start();
        // The badge view: child 1 of the explorer cell is a group whose first child is what shows
        // or hides.
        View badge = ((ViewGroup) ((ViewGroup) tabBar(main).getChildAt(1)).getChildAt(1)).getChildAt(0);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        ((ViewGroup) tabBar(main).getChildAt(1)).getChildAt(0).performClick();
        idle(1);
        assertEquals(3, tab(main));
        assertTrue(main.getCurrentActivity() instanceof NavigationExplorer);
        // Visiting the explorer tab clears the badge, which may take a moment, hence the wait.
        waitUntil(() -> badge.getVisibility() != View.VISIBLE);
        // Reselecting the current tab reloads its page.
        WebView web = web(main);
        ((ViewGroup) tabBar(main).getChildAt(1)).getChildAt(0).performClick();
        // The reload count starts from the web view fetched just above, so this is the first
        // reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Each visit to the manage tab starts a new settings screen and ends the one before.
        View manage = ((ViewGroup) tabBar(main).getChildAt(3)).getChildAt(0);
        manage.performClick();
        idle(1);
        // Keeps the first settings screen so it can be checked after the second tap.
        android.app.Activity settings = main.getCurrentActivity();
        manage.performClick();
        idle(1);
        assertTrue(settings.isDestroyed());
    }

    @Test
    public void menuQuitAsksThenQuitsAndReloadReloads() throws Exception {
        Androidesk main = start();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.reloadUrl));
        // The reload menu item reloads the current tab's web view.
        assertEquals(1, shadowOf(web(main)).getReloadInvocations());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.quit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the quit dialog finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWalksHistoryThenPreviousTabThenAsksToQuit() throws Exception {
        Androidesk main = start();
        // Lets the splash end first so back is handled by the tabs, not the splash.
        idle(5);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Tab 1 shows in the overlay and has no bar cell: back leaves it for the previous tab.
        main.navigate(1, "http://wallpaper.example/h5/", false);
        assertEquals(1, tab(main));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Leaving tab 1 returns to the tab that was current before, here home.
        assertEquals(2, tab(main));
        // On the home tab with history, back steps back in the page.
        WebView web = web(main);
        // With history on the page, back goes back in it instead of changing tabs or asking to
        // quit.
        shadowOf(web).setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // Clears earlier dialogs so the latest one can only be the quit prompt.
        ShadowAlertDialog.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.alert_title_quit_androidesk),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void pageBridgeTagsErrorPageAndSlowLoad() throws Exception {
        Androidesk main = start();
        idle(5);
        WebView web = web(main);
        // The web view client installed by the app; its callbacks are called by hand below to act
        // as the page.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // #t1:3 and #t1:5 only switch to tab 4 (the goods page) and tab 5 (settings); #t1:1 goes
        // back to the home tab and loads the link there.
        client.shouldOverrideUrlLoading(web, "http://wallpaper.example/h5/x#t1:3");
        idle(1);
        // The fragment #t1:3 leads to tab 4, and the goods page loads its own address with
        // from=app and a locale.
        assertEquals(4, tab(main));
        assertTrue(main.getCurrentActivity() instanceof GoodsActivity);
        assertTrue(shadowOf((WebView) main.getCurrentActivity().findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("http://wallpaper.example/h5/goods?from=app&locale="));
        client.shouldOverrideUrlLoading(web, "http://wallpaper.example/h5/x#t1:5");
        idle(1);
        assertEquals(5, tab(main));
        client.shouldOverrideUrlLoading(web, "http://wallpaper.example/h5/x#t1:1");
        idle(1);
        // #t1:1 returns to home, tab 2, and loads the tapped link there without its fragment
        // handling.
        assertEquals(2, tab(main));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://wallpaper.example/h5/x"));
        // A finished page in back mode 2 makes back step through history.
        client.onPageFinished(web, "http://wallpaper.example/h5/y#t0:2");
        idle(1);
        // The #t0:2 fragment marks tab 2 in forceBackMap, which turns back into history steps for
        // that tab.
        assertEquals(Boolean.TRUE, ((java.util.Map) ReflectionHelpers.getField(main, "forceBackMap")).get(2));
        // A failed load shows the error page; its link reloads the failed address.
        client.onReceivedError(web, -2, "down", "http://wallpaper.example/h5/z");
        // The bundled error page replaces the failed address in the web view.
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://reset");
        idle(1);
        // The error page's reset link loads the address that failed, not the error page.
        assertEquals("http://wallpaper.example/h5/z", shadowOf(web).getLastLoadedUrl());
        // 10 s of loading without Wi-Fi and with no quality chosen asks for the quality.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        idle(11);
        assertEquals(app.getString(R.string.load_slow_setting),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once a quality is chosen, the slow-load warning is only a toast, not the dialog.
        Prefs.getInstance().putInt(app, "WALLPAPER_QUALITY", 1);
        main.showSlowLoadWarning(2);
        assertEquals(app.getString(R.string.load_slow), ShadowToast.getTextOfLatestToast());
    }
}
