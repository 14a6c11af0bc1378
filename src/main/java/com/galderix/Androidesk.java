/*
 * Hosts the app's main six-tab screen, with a splash header that fades after a timer or a tap,
 * web-page tabs, and page commands routed through navigate. The login state and each tab's back
 * mode live in loggedIn and forceBackMap, and both are fed by page-load reports arriving in
 * onPageLoaded. A change of login state leaves marks on the tabs, and selectTab consumes a tab's
 * mark the next time it is shown. The back key is routed to hideOverlay. The quit, logout,
 * slow-load and no-network dialogs are all built here.
 */
package com.galderix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galderix.download.ClearFolderThread;
import com.galderix.download.StartupTask;
import com.galderix.download.UpdateCheckTask;
import com.galderix.download.UpdateTask;
import com.galderix.navigation.GoodsActivity;
import com.galderix.navigation.NavigationExplorer;
import com.galderix.navigation.NavigationHome;
import com.galderix.navigation.NavigationSS;
import com.galderix.navigation.TabItem;
import com.galderix.navigation.TabbedNavigationActivity;
import com.galderix.navigation.WebNavigationActivity;
import com.galderix.setting.SettingsActivity;
import com.galderix.util.ActionMessageHandler;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.AppVersionInfo;
import com.galderix.wallpaper.MenuTarget;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Prefs;
import com.galderix.wallpaper.SplashImages;
import com.galderix.wallpaper.Tip;
import com.galderix.wallpaper.TipBadgeManager;
import com.galderix.webview.BaseWebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Androidesk extends TabbedNavigationActivity {

    /**
     * Set in onCreate before the base class starts; createTabItems reads it for the message
     * handler and for the badge layouts.
     */
    AndroideskApplication app;
    private BottomTabHandler tabHandler;
    /**
     * Built in createTabItems and put into every tab's extras under clientHdl, so all six tabs
     * share one instance.
     */
    private ActionMessageHandler clientHandler;
    /**
     * Version code read in onCreate; checkNetwork passes it to the update check, and onCreate
     * passes it to the cleanup and update tasks.
     */
    private int version;
    /**
     * Its tag doubles as the splash state: true while pending, null once the fade has begun;
     * showSlowLoadWarning relies on that.
     */
    ImageView splashView = null;
    /**
     * Created and started in createHeaderView; when it finishes, the splash fades.
     */
    CountDownTimer splashTimer = null;
    /**
     * Three states: null until the first page load is reported, then the last login state given to
     * onPageLoaded. confirmLogout treats null as logged out.
     */
    private Boolean loggedIn = null;
    /**
     * Maps a tab index to its back mode. True makes hideOverlay try web history before leaving a
     * tab without a tab view; false or no entry leaves it at once.
     */
    private Map forceBackMap = new HashMap();
    /**
     * Limits the slow-load dialog to one showing per activity instance; later slow loads only get
     * a toast.
     */
    private boolean slowWarningShown = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Used by navigate for code -4. A web navigation page loads the URL and clears its history, a
     * base web page reloads with it, and any other activity, or none, ignores it.
     */
    private void loadUrl(String url) {
        Activity activity = this.getCurrentActivity();

        if ((activity != null) && (activity instanceof WebNavigationActivity)) {
            ((WebNavigationActivity) activity).loadUrlAndClearHistory(url);
        } else if ((activity != null) && (activity instanceof BaseWebActivity)) {
            ((BaseWebActivity) activity).reloadUrl(url);
        }
    }

    private void showQuitDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.alert_title_quit_androidesk)
                .setMessage(R.string.alert_quit_text)
                .setPositiveButton(R.string.ok, new QuitConfirmListener(this))
                .setNeutralButton(R.string.cancel, new QuitCancelListener(this)).create().show();
    }

    /**
     * Stops logcat capture, then finishes. finish only asks the system to close the activity, so
     * the log line after it still runs.
     */
    final void quit() {
        HotLog.logInfo(this, "quit", "quitting");
        HotLog.stopLogcat();
        this.finish();
        HotLog.logInfo(this, "quit", "done");
    }

    /**
     * Clearing the tag marks the splash as gone, which showSlowLoadWarning checks. The click
     * listener is removed so a tap during the 500 ms fade cannot start a second fade.
     */
    final void fadeOutSplash() {
        splashView.setTag(null);
        AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
        anim.setDuration(500L);
        anim.setAnimationListener(new SplashAnimationListener(this));
        splashView.startAnimation(anim);
        splashView.setOnClickListener(null);
    }

    /**
     * When online, starts an update check with the version code read in onCreate and the flag
     * true. When offline, shows a cancelable no-network dialog instead, and no check runs.
     */
    final void checkNetwork() {

        if (NetworkClient.getInstance().isOnline(hostContext)) {
            HotLog.logInfo(this, "checkNetwork", "nothing");

            new UpdateCheckTask(hostContext, version, true).execute();
        } else {
            HotLog.logInfo(this, "checkNetwork", "show");
            new AlertDialog.Builder(this).setTitle(R.string.alert_no_available_network_title)
                    .setMessage(R.string.alert_no_available_network_message)
                    .setPositiveButton(R.string.alert_option_no_available_network_yes,
                            new ShowTabListener(this))
                    .setNeutralButton(R.string.alert_option_no_available_network_no,
                            new OpenSettingsListener(this)).setCancelable(true).create().show();
        }
    }

    /**
     * The splash is tagged true while it is pending and shows until it fades. The timer runs for
     * 4000 ms with 1000 ms ticks and fades the splash out when it finishes. A tap cancels it
     * sooner.
     */
    @Override
    protected View createHeaderView() {
        FrameLayout headerLayout = null;
        try {
            MobclickAgent.onError(this);

            splashView = new ImageView(hostContext);
            splashView.setTag(true);
            splashView
                    .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
            splashView.setVisibility(View.VISIBLE);
            splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The timer starts before the bitmap loads, so loading time counts against the 4000
            // ms.
            splashTimer = new SplashTimer(this, 4000L, 1000L);
            splashView.setOnClickListener(new MainCancelListener(this));
            splashTimer.start();

            // Today's splash name comes from SplashImages. When no bitmap is stored under it the
            // default splash is used, and if that is also null the view stays without an image but
            // still fades on time.
            String splashToday = SplashImages.getInstance().buildSplashName();
            Bitmap splashOfToday = SplashImages.getInstance().loadSplash(hostContext, splashToday);
            if (splashOfToday == null) {
                HotLog.logInfo(this, "splash", "splashToday: " + splashToday
                        + " not found. use default");
                splashOfToday = SplashImages.getInstance().getDefaultSplash(hostContext);
            } else {
                HotLog.logInfo(this, "splash", "splashToday: " + splashToday);
            }
            if (splashOfToday != null) {
                splashView.setImageBitmap(splashOfToday);
            }
            // The frame fills its parent and holds only the splash view.
            headerLayout = new FrameLayout(hostContext);
            headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            headerLayout.addView(splashView);
            HotLog.logInfo(this, "splash", "start");
        } catch (Exception ex) {
            HotLog.logError(ex);
            headerLayout = null;
        }
        return headerLayout;
    }

    /**
     * Selecting the tab that is already current refreshes its web page. The method goes on to
     * switch only if shouldReuseTab allows it.
     */
    @Override
    public void selectTab(int index) {
        if (getCurrentTab() == index) {
            Activity currentActivity = getTabActivity(index);
            if ((currentActivity != null) && (currentActivity instanceof WebNavigationActivity)) {
                ((WebNavigationActivity) currentActivity).reloadPage();
            } else if ((currentActivity != null) && (currentActivity instanceof BaseWebActivity)) {
                ((BaseWebActivity) currentActivity).reload();
            }
            if (!shouldReuseTab(index)) {
                return;
            }
        }

        // Tab 1 is shown in the overlay through switchContent. Every other index goes through the
        // base selectTab.
        if (index == 1) {
            super.switchContent(index);
        } else {
            super.selectTab(index);
        }

        // After the switch, a tab marked loaded by onPageLoaded or the logout listener is handled
        // once: it is reloaded when the last reported state is logged out, then unmarked either
        // way. Example: tab 3 marked with loggedIn false gives reloadPage and clears the mark;
        // with loggedIn true the mark is only cleared.
        Activity tabActivity = getTabActivity(index);
        if ((tabActivity != null) && (tabActivity instanceof WebNavigationActivity)) {
            WebNavigationActivity webActivity = (WebNavigationActivity) tabActivity;
            if (isTabLoaded(index)) {
                if (!loggedIn) {
                    webActivity.reloadPage();
                }
                setTabLoaded(index, false);
            }
        }
    }

    /**
     * Builds the six tabs in index order 0 to 5. Each intent carries the shared handler under
     * clientHdl and its own position under index. Tabs 0 and 1 use the short TabItem form with
     * NavigationSS and no icon or label. Tabs 2 to 5 get icons, a label, colors and backgrounds,
     * and tabs 3 and 5 also get a badge layout from TipBadgeManager.
     */
    @Override
    protected List createTabItems() {

        // Must exist before the bundles below, which all serialize this one handler.
        this.clientHandler = new ActionMessageHandler(app, this, hostContext);

        List tabItems = new ArrayList();
        // i is reset before each bundle and must equal the position that tab gets in the list
        // below.
        int i = 0;

        Bundle blankBundle = new Bundle();
        blankBundle.putSerializable("clientHdl", clientHandler);
        blankBundle.putInt("index", i);
        Intent blankIntent = new Intent(hostContext, NavigationSS.class);
        blankIntent.putExtras(blankBundle);
        TabItem blankTab = new TabItem(this, blankIntent);

        i = 1;
        Bundle overlayBundle = new Bundle();
        overlayBundle.putSerializable("clientHdl", clientHandler);
        overlayBundle.putInt("index", i);
        Intent overlayIntent = new Intent(hostContext, NavigationSS.class);
        overlayIntent.putExtras(overlayBundle);
        TabItem overlayTab = new TabItem(this, overlayIntent);
        i = 2;
        Bundle homeBundle = new Bundle();
        homeBundle.putSerializable("clientHdl", clientHandler);
        homeBundle.putInt("index", i);
        Intent homeIntent = new Intent(hostContext, NavigationHome.class);
        homeIntent.putExtras(homeBundle);
        TabItem homeTab = new TabItem(this,  R.drawable.home_dark,
                R.drawable.home_focus, R.string.navigation_home, 12.0F, hostContext.getResources().getColor(R.color.navigation_focus),
                hostContext.getResources().getColor(R.color.navigation_unfocus),
                R.drawable.navigation_bg_focus, R.drawable.navigation_bg_dark, true, false, null,
                homeIntent);

        i = 3;
        Bundle explorerBundle = new Bundle();
        explorerBundle.putSerializable("clientHdl", clientHandler);
        explorerBundle.putInt("index", i);
        Intent explorerIntent = new Intent(hostContext, NavigationExplorer.class);
        explorerIntent.putExtras(explorerBundle);
        TabItem explorerTab = new TabItem(this, R.drawable.explorer_dark,
                R.drawable.explorer_focus, R.string.navigation_explorer, 12.0F, hostContext.getResources().getColor(R.color.navigation_focus),
                hostContext.getResources().getColor(R.color.navigation_unfocus),
                R.drawable.navigation_bg_focus, R.drawable.navigation_bg_dark, true, false, TipBadgeManager.getInstance(app.getContext()).getLayout(MenuTarget.NAV_EXPLORER),
                explorerIntent);

        i = 4;
        Bundle goodsBundle = new Bundle();
        goodsBundle.putSerializable("clientHdl", clientHandler);
        goodsBundle.putInt("index", i);
        Intent goodsIntent = new Intent(hostContext, GoodsActivity.class);
        goodsIntent.putExtras(goodsBundle);
        TabItem goodsTab = new TabItem(this, R.drawable.download_dark,
                R.drawable.download_focus, R.string.navigation_download, 12.0F, hostContext.getResources().getColor(R.color.navigation_focus),
                hostContext.getResources().getColor(R.color.navigation_unfocus),
         R.drawable.navigation_bg_focus, R.drawable.navigation_bg_dark, true, false, null,
                goodsIntent);

        i = 5;
        Bundle manageBundle = new Bundle();
        manageBundle.putSerializable("clientHdl", clientHandler);
        manageBundle.putInt("index", i);
        Intent manageIntent = new Intent(hostContext, SettingsActivity.class);
        manageIntent.putExtras(manageBundle);
        TabItem manageTab = new TabItem(this, R.drawable.manage_dark,
                R.drawable.manage_focus, R.string.navigation_manage, 12.0F, hostContext.getResources().getColor(R.color.navigation_focus),
                hostContext.getResources().getColor(R.color.navigation_unfocus),
                R.drawable.navigation_bg_focus, R.drawable.navigation_bg_dark, true, true, TipBadgeManager.getInstance(app.getContext()).getLayout(MenuTarget.NAV_MANAGER),
                manageIntent);

        // These positions are the tab indexes used by selectTab, navigate, getInitialTab and
        // LogoutListener; moving a tab changes what those numbers open.
        tabItems.add(0, blankTab);
        tabItems.add(1, overlayTab);
        tabItems.add(2, homeTab);
        tabItems.add(3, explorerTab);
        tabItems.add(4, goodsTab);
        tabItems.add(5, manageTab);

        return tabItems;
    }

    /**
     * When logged in, this asks to confirm logout. Otherwise it only shows a toast.
     */
    public void confirmLogout() {

        if ((loggedIn != null) && (loggedIn.booleanValue())) {
            // The back key cannot close this dialog; only its two buttons can.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.alert_title_logout)
                    .setMessage(getString(R.string.alert_logout_text))
                    .setPositiveButton(getString(R.string.ok), new LogoutListener(this))
                    .setNegativeButton(getString(R.string.cancel), new DismissListener(this)).show();
        } else {
            Toast.makeText(hostContext, hostContext.getString(R.string.toast_logout_text), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Only the first back press with no repeat is handled, so holding the key does not trigger
     * repeated back steps. The event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            hideOverlay();
        } else {

            // Other keys, and back events that repeat while the key is held, go to the base
            // handler.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Every item, known or not, returns true, so no selection reaches the base class. Reload acts
     * only on a web navigation page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Activity activity = null;
        switch (item.getItemId()) {
            case R.id.quit:
                showQuitDialog();
                break;

            case R.id.reloadUrl:
                activity = getLocalActivityManager().getCurrentActivity();
                if ((activity != null) && (activity instanceof WebNavigationActivity))
                    ((WebNavigationActivity) activity).reloadPage();

                break;

            default:
                break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Wrapped so that an analytics error is only logged and never breaks the lifecycle;
        // onResume does the same.
        try {
            MobclickAgent.onPause(hostContext);
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(hostContext);
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }

    /**
     * Handles the back key: steps back in the current page, returns to the
     * previous tab or asks whether to quit.
     */
    public void hideOverlay() {

        int currentTab = getCurrentTab();
        Activity currentActivity = getLocalActivityManager().getCurrentActivity();

        if (currentActivity == null) {
            showQuitDialog();
        } else if (currentActivity instanceof WebNavigationActivity) {
            WebNavigationActivity webActivity = (WebNavigationActivity) currentActivity;

            // Tabs without a tab view use their mode from forceBackMap. Tabs with one step back in
            // history and offer to quit once history is empty.
            if (!hasTabView(currentTab)) {

                // The int key boxes to Integer, matching the keys onPageLoaded stores. Null means
                // the tab never reported a load and is treated like false.
                Boolean forceGoBack = (Boolean) forceBackMap.get(currentTab);
                if ((forceGoBack != null) && (forceGoBack.booleanValue())) {
                    // Example: with forced back on and one earlier page, the first back returns to
                    // that page. The second finds no history, loads a blank page and returns to
                    // the previous tab.
                    boolean webViewBack = webActivity.goBack();
                    if (!webViewBack) {
                        webActivity.loadBlankPage();
                        selectTab(getPreviousTab());
                    }
                } else {
                    // Without forced back, the page is blanked before leaving, whatever its
                    // history.
                    webActivity.loadBlankPage();
                    selectTab(getPreviousTab());
                }

            } else {

                boolean webViewBack = webActivity.goBack();
                if (!webViewBack) {
                    showQuitDialog();
                }

            }

        } else if (currentActivity instanceof BaseWebActivity) {

            boolean webViewBack = ((BaseWebActivity) currentActivity).goBackIfPossible();

            if (!webViewBack) {
                showQuitDialog();
            }

        } else
            showQuitDialog();
    }


    /**
     * app and tabHandler are assigned before super.onCreate, so they are already set if the base
     * class calls createTabItems or getTabHandler from there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.app = ((AndroideskApplication) getApplication());
        this.tabHandler = new BottomTabHandler(this);
        super.onCreate(savedInstanceState);
        // Called outside the try, so the online config request runs even if the version lookup
        // below fails.
        MobclickAgent.updateOnlineConfig(this);
        // Any failure in this block is logged and skips the remaining startup steps. For example,
        // an exception from the version lookup means none of the tasks below start.
        try {
            this.version = AppVersionInfo.getInstance().getVersionCode(hostContext);
            String versionName = AppVersionInfo.getInstance().getVersionName(hostContext);

            // Logging setup has its own try, so a failure there does not skip the tasks below.
            try {
                HotLog.init(hostContext, version, 2, true);
            } catch (Exception e1) {
                HotLog.logError(e1);
            }

            HotLog.logInfo(this, "initVersion", "version: "+ version +"("+ versionName +")");

            // ClearFolderThread and UpdateTask both take the version code, so they must follow its
            // lookup.
            new ClearFolderThread(hostContext, version).start();

            new UpdateTask(hostContext, version).start();
            new StartupTask(hostContext).start();
            TipBadgeManager.getInstance(hostContext).triggerAction(Tip.EXPLORER_INIT);

            HotLog.logInfo(this, "onCreate", "done");
        } catch (Exception e) {

            HotLog.logError(e);
        }


    }

    /**
     * Returns the handler built in onCreate before the base class starts.
     */
    @Override
    protected Handler getTabHandler() {

        return this.tabHandler;
    }

    @Override
    protected int getBarColor() {

        return R.color.navigation_container;
    }


    @Override
    protected int getHeaderBackgroundRes() {
        // 0 is never a valid resource id, so the header gets no background resource.
        return 0;
    }

    /**
     * Tab 2 is the home tab in createTabItems, so the screen opens on home.
     */
    @Override
    protected int getInitialTab() {

        return 2;
    }

    @Override
    protected int getIconSize() {
        return 50;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getDefaultTabColor() {

        return R.color.navigation_bottom;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs the current log file size on every stop; a failure here is only logged.
        try {
            HotLog.logInfo(this, "onStop", "log: " + HotLog.getLogFileSize() + " byte.");
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }

    /**
     * Negative codes are commands. -4 loads the URL into the current web page, -3 hides the bottom
     * bar, -2 acts as the back key, and -1 keeps the current tab. Codes 0 to 5 select that tab.
     * For everything except -4 and -2, the current page then loads url when loadNew
     * is true.
     */
    public void navigate(int index, String url, Boolean loadNew) {

        switch (index) {
            case -4:
                loadUrl(url);
                return;
            case -3:
                setBottomBarVisible(false);
                break;
            case -2:
                hideOverlay();
                return;
            case -1:
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                selectTab(index);
                break;
            // Codes below -4 or above 5 change nothing but still reach the load step below.
            default:
                break;
        }

        // The current activity is read after the switch, so a tab code loads url into the newly
        // selected tab. Example: navigate(3, u, true) opens tab 3 and loads u there, navigate(-1,
        // u, true) loads u in the tab already shown, and navigate(-3, u, false) only hides the
        // bar.
        Activity activity = getCurrentActivity();
        if ((activity != null) && (activity instanceof WebNavigationActivity)) {
            WebNavigationActivity webActivity = (WebNavigationActivity) activity;
            if (loadNew) {
                webActivity.loadUrl(url);
            }
            HotLog.logInfo(this, "navigate", "index: " + index + " loadNew: "
                    + loadNew);
        }
    }

    /**
     * index is the tab index, isLogin the login state, url the loaded URL and
     * urlOp the back mode. On the first report, or when the login state changes, every tab is
     * marked and then the reporting tab is cleared. This lets selectTab refresh the other tabs
     * when they are next shown.
     */
    public void onPageLoaded(int index, boolean isLogin, String url,
                             int urlOp) {

        if ((loggedIn == null) || (loggedIn.booleanValue() != isLogin)) {
            markAllTabsLoaded();
            setTabLoaded(index, false);
        }

        // Stored after the comparison, so the next report is compared with this one.
        loggedIn = isLogin;

        // A tab's first report gives it a back mode of false.
        if (!forceBackMap.containsKey(index)) {
            forceBackMap.put(index, false);
        }

        Activity activity = getTabActivity(index);
        if ((activity != null) && (activity instanceof WebNavigationActivity)) {
            WebNavigationActivity webActivity = (WebNavigationActivity) activity;
            // urlOp 0 turns forced back off and 2 turns it on; any other value, such as 1, keeps
            // the current mode.
            switch (urlOp) {
                default:
                    break;
                case 0:
                    forceBackMap.put(index, false);
                    break;
                case 2:
                    forceBackMap.put(index, true);
                    break;
            }

            // History is cleared on a blank page and on the page's start URL, so back never steps
            // behind either.
            if ("about:blank".equals(url)) {
                webActivity.clearHistory();
            } else {
                if (webActivity.getStartUrl().equals(url)) {
                    webActivity.clearHistory();
                }

                HotLog.logInfo(this, "loaded", "index:" + index + " login: " + isLogin
                        + " forceBack: " + forceBackMap.get(index));
            }
        }
    }

    /**
     * Acts only once the splash fade has begun and only for the tab on screen. The dialog needs
     * WALLPAPER_QUALITY at 0, which is also its value when unset, a connection other than Wi-Fi,
     * and no earlier showing; every other case gets a toast. Example: quality 0 on mobile data
     * shows the dialog the first time and the toast after that.
     */
    public void showSlowLoadWarning(int index) {
        if ((splashView.getTag() == null) && (index == getCurrentTab())) {
            boolean fromInstall = Prefs.getInstance().getInt(hostContext, "WALLPAPER_QUALITY", 0) == 0;
            boolean isSlow = !NetworkClient.getInstance().isWifiConnected(hostContext);
            if (fromInstall && isSlow && !slowWarningShown) {
                slowWarningShown = true;
                new AlertDialog.Builder(this).setTitle(R.string.warn).setMessage(R.string.load_slow_setting)
                        .setPositiveButton(R.string.yes, new WallpaperQualityListener(this)).setNeutralButton(R.string.no
                                , new CancelDialogListener(this))
                        .setCancelable(true).create().show();
            } else {
                Toast.makeText(hostContext, hostContext.getString(R.string.load_slow), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Message 17 of the web bridge. No page sends it and the app has no lock screen, so it does
     * nothing.
     */
    public void startDesklock() {
    }
}
