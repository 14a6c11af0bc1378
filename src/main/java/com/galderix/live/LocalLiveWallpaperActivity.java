/*
 * Screen with three tabs of live wallpapers: installed ones, local package files not yet
 * installed, and updates. onCreate checks storage, builds each tab with its list, header and click
 * listener, and warns if a download is running. onStart refreshes the tab counts and asks the live
 * wallpaper manager to reload, passing a RefreshHandler. When that handler receives message 19 it
 * calls showTab for the active tab. Errors in onCreate and onStart are logged and swallowed.
 */
package com.galderix.live;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;

public class LocalLiveWallpaperActivity extends BaseActivity {
    ListView installedListView;
    ListView notInstalledListView;
    ListView updateListView;
    /**
     * The tab currently shown. It starts as the installed tab and is replaced by showTab.
     */
    AbstractLivePanel activeTab;
    LiveListPanel installedTab;
    NotInstalledTab notInstalledTab;
    UpdateTab updateTab;
    /**
     * Passed to every tab and to the manager, and message 19 triggers showTab.
     */
    public Handler handler = new RefreshHandler(this);

    private void loadWallpapers() {
        // While updates are shown their list is emptied first, so stale rows are not offered
        // during the reload.
        if (activeTab == updateTab) {
            ((LiveItemAdapter) updateListView.getAdapter()).setProvider(new EmptyItemProvider());
        }
        application.getLiveWallpaperManager().refreshLiveWallpapers(context, handler);
    }

    /**
     * Every tab is refreshed and hidden before the given pane is shown, so only that pane's list
     * ends up visible.
     */
    final void showTab(final AbstractLivePanel pane) {
        installedTab.refresh(context);
        installedTab.hideList(context);
        notInstalledTab.refresh(context);
        notInstalledTab.hideList(context);
        updateTab.refresh(context);
        updateTab.hideList(context);
        pane.showList(context);
        activeTab = pane;
    }

    /**
     * Each ListView gets its LiveItemAdapter before its tab is built, because the tab constructors
     * load data and set a provider on that adapter.
     */
    private void initViews() {
        installedListView = (ListView) findViewById(R.id.listlivewall_installed);
        LinearLayout installedButton = (LinearLayout) findViewById(R.id.installed);
        TextView installedText = (TextView) findViewById(R.id.installed_text);
        installedListView.setAdapter(new LiveItemAdapter());
        installedTab = new LiveListPanel(context, installedListView, installedButton, installedText, application, handler);
        installedButton.setOnClickListener(new LiveFirstOptionListener(this));
        notInstalledListView = (ListView) findViewById(R.id.listlivewall_notinstalled);
        LinearLayout notInstalledButton = (LinearLayout) findViewById(R.id.notinstalled);
        TextView notInstalledText = (TextView) findViewById(R.id.not_install_text);
        notInstalledListView.setAdapter(new LiveItemAdapter());
        notInstalledTab = new NotInstalledTab(context, notInstalledListView, notInstalledButton, notInstalledText, application, handler);
        notInstalledButton.setOnClickListener(new LiveSecondOptionListener(this));
        updateListView = (ListView) findViewById(R.id.listlivewall_update);
        LinearLayout updateButton = (LinearLayout) findViewById(R.id.installed_update);
        TextView updateText = (TextView) findViewById(R.id.update_text);
        updateListView.setAdapter(new LiveItemAdapter());
        updateTab = new UpdateTab(context, updateListView, updateButton, updateText, application, handler);
        updateButton.setOnClickListener(new LiveThirdOptionListener(this));
        ((Button) findViewById(R.id.setting_return)).setOnClickListener(new LiveCloseListener(this));
        ((RelativeLayout) findViewById(R.id.use_title)).setOnClickListener(new LiveApplyListener(this));
    }

    /**
     * Updates each tab's header count text.
     */
    private void refreshTabs() {
        installedTab.showCountingText(context);
        notInstalledTab.showCountingText(context);
        updateTab.showCountingText(context);
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.local_livewallpaper);
        try {
            // Without mounted storage a toast is shown and the activity closes without building
            // its views.
            if (!MediaStorage.getInstance().isStorageMounted()) {
                Toast.makeText(this, "SD\u5361\u672a\u6302\u8f7d", Toast.LENGTH_LONG).show();
                finish();
            } else {
                initViews();
                activeTab = installedTab;
                // If a download is still running in the manager, a dialog offers to continue or
                // cancel it.
                if (application.getLiveWallpaperManager().getDownloadTask() != null) {
                    new AlertDialog.Builder(this).setTitle(R.string.warn)
                            .setMessage(R.string.alert_livewallpaper_sure_to_be_canceled)
                            .setPositiveButton(R.string.alert_option_livewallpaper_go_on_downloading, new ContinueDownloadListener(this))
                            .setNeutralButton(R.string.alert_option_livewallpaper_cancel_downloading, new CancelDownloadListener(this))
                            .create().show();
                }
            }
        } catch (Exception ex) {
            HotLog.logError(ex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The counts are shown first, then the reload starts, and its reply arrives through
            // the handler.
            refreshTabs();
            loadWallpapers();
            HotLog.logWarn(context, "onStart", "state");
        } catch (Exception ex) {
            HotLog.logError(ex);
        }
    }
}
