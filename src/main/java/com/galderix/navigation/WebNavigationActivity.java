/*
 * Abstract activity that hosts one WebView whose start page a subclass supplies through
 * getStartUrl. onCreate reads an optional ActionMessageHandler and page index from the Intent and
 * builds the loading dialog. initWebView then configures caching and clients and loads the start
 * URL. ProgressChromeClient reads the package-visible dialog, handler and index fields, and back
 * presses and load timeouts go to the handler as messages. Navigation helpers all go through
 * loadUrl, which ignores calls while the WebView is unset.
 */
package com.galderix.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.ActionMessageHandler;
import com.galderix.util.ConfigUtil;
import com.galderix.util.DeviceUtil;
import com.galderix.util.HotLog;
import com.galderix.util.WebDownloadListener;
import com.galderix.util.WebViewActionClient;
import com.galderix.wallpaper.AppVersionInfo;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.ScreenInfo;

import java.util.Locale;

/**
 * WebNavigationActivity according to a url to display contents of a web page.
 *
 */
public abstract class WebNavigationActivity extends BaseActivity
{
    /* the web page of view */
    private WebView webView;

    /* the handler be clicked by a user. */
    ActionMessageHandler clientHandler = null;
    
    /* if there are more than one type of page to be displayed in a group, using page Index to distinguish
    different page,such as fragment in a activity. */
    
    int pageIndex;

    /* client for page events, also exposed to JavaScript as "Android" */
    private WebViewActionClient webClient;

    /**
     * Created in onCreate before initWebView; ProgressChromeClient shows and dismisses it.
     */
    Dialog loadingDialog;

    
    /**
     * Needs the layout set and clientHandler and pageIndex already read, since it reads both when
     * wiring the page client.
     */
    private void initWebView()
    {
        // Only logs when a mobile connection goes through a proxy host; no setting below depends
        // on it.
        if (NetworkClient.getInstance().isMobileConnected(context)
            && !TextUtils.isEmpty(Proxy.getHost(context)))
        {
            HotLog.logInfo(this, "init", "2G proxy, use platform notification");
        }

        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setDownloadListener(new WebDownloadListener(this));

        webView.getSettings().setUserAgentString("");
        Log.e("navigation", webView.getSettings().getUserAgentString());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The application cache lives in the app's cache directory and is capped at 1024 * 1024 *
        // 8 = 8,388,608 bytes.
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(
            appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The cache mode is chosen once here and is not updated if connectivity changes later.
        // Online uses normal caching, while offline prefers cached copies and falls back to the
        // network.
        if (NetworkClient.getInstance().isOnline(this))
        {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        else
        {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        // Without a handler the WebView keeps its default page client and gets no "Android"
        // JavaScript object.
        if (clientHandler != null)
        {
            webClient = new WebViewActionClient(this.context, this.pageIndex, this.clientHandler);
            webView.setWebViewClient(webClient);
            webView.addJavascriptInterface(webClient, "Android");
        }

        // Set unconditionally, so the loading dialog and timeout apply even without a handler;
        // LoadingTimer then sends no message.
        webView.setWebChromeClient(new ProgressChromeClient(this));

        // The start URL is requested only after all settings and clients are in place, so the
        // first load already uses them.
        String url = getStartUrl();

        HotLog.logInfo(this, "initUI", "done");

        this.loadUrl(url);
    }

    /**
     * Subclasses return the page opened on creation and by restartPage.
     */
    public abstract String getStartUrl();

    /**
     * Clears history right after issuing the load, so Back does not return to earlier pages. Does
     * nothing before the WebView exists.
     */
    public void loadUrlAndClearHistory(String url)
    {
        if (webView != null)
        {
            this.loadUrl(url);
            webView.clearHistory();
        }
    }

    /**
     * generate the query parameters for server access.
     */
    protected String buildQuery()
    {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String channel = AppVersionInfo.getInstance().getMetaData(this.context, "UMENG_CHANNEL");

        // The result starts with '?', so it must go on a URL that has no query yet. For "en", "US"
        // and a 720x1280 screen it begins "?locale=en-US" and carries reso=1440x1280, because the
        // width is doubled. The channel metadata fills both channel and market.
        StringBuffer buff = new StringBuffer("?");

        buff.append("locale=").append(language).append("-").append(country).append("&")
            .append("channel=").append(channel).append("&").append("ver=")
            .append(AppVersionInfo.getInstance().getVersionName(this.context)).append("&")
            .append("hd=").append("True").append("&").append("reso=")
            .append(ScreenInfo.getInstance().getScreenWidth(this.context) * 2).append("x")
            .append(ScreenInfo.getInstance().getScreenHeight(this.context)).append("&")
            .append("client=").append("android").append("&").append("udid=")
            .append(DeviceUtil.getImei(this.context)).append("&").append("mac=")
            .append(DeviceUtil.getMacAddress(this.context)).append("&").append("os=")
            .append(DeviceUtil.getOsVersion()).append("&").append("market=")
            .append(channel).append("&").append("appname=").append(ConfigUtil.appTag);

        return buff.toString();
    }

    /**
     * Single entry point for loads. It is ignored while webView is null, which remains so if
     * onCreate caught an exception before initWebView assigned it.
     */
    public void loadUrl(String url)
    {
        if (webView != null)
        {
            webView.loadUrl(url);
        }
    }

    /**
     * Load blank page
     */
    public void loadBlankPage()
    {
        this.loadUrl("about:blank");
    }

    /**
     * Refresh Current Page
     */
    public void reloadPage()
    {
        if (webView != null)
        {
            // Blanks the current content before reloading, so the old page is not shown while the
            // new copy loads.
            webView.clearView();
            webView.reload();
        }
    }

    public void clearHistory()
    {
        // Callers must ensure webView is set; restartPage checks it before calling.
        webView.clearHistory();
    }

    /**
     * Refresh  Original Page
     */
    public void restartPage()
    {
        if (webView != null)
        {
            // Returns to the subclass's start page and drops the history, so Back cannot leave it.
            this.loadUrl(this.getStartUrl());
            this.clearHistory();
        }
    }

    /**
     * Return last page
     * 
     * @return whether it was processed
     */
    public boolean goBack()
    {
        // True only when there was history and the WebView went back, so callers can apply their
        // own handling on false.
        boolean res = false;
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            res = true;
        }

        return res;
    }

    /**
     * Loads the url returned with result code 264 (help).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Dispatches on resultCode, not requestCode, so any launched activity finishing with 264
        // reaches this branch.
        switch (resultCode)
        {
        case 264:
            HotLog.logInfo(this, "onActivityResult", "help");
            // A 264 result must carry an Intent with extras, since they are read before any null
            // check.
            String url = data.getExtras().getString("url");

            if (url != null && webView != null)
            {
                webView.stopLoading();
                this.loadUrl(url);
                HotLog.logInfo(this, "onActivityResult", "done");
            }
            else
            {
                HotLog.logWarn(this, "onActivityResult", "url/webView null err");
            }
            break;
        default:
            break;
        }
    }

    /** 
     * when the activity is tarting the event exists mainly to do some initialization，for example setting Title and Layout
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Window features must be requested before setContentView, so this comes first.
            requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
            this.setContentView(R.layout.navigation);

            // When the extra is absent, clientHandler stays null and the WebView runs without a
            // page client or back forwarding.
            this.clientHandler = (ActionMessageHandler) this.getIntent().getSerializableExtra(
                "clientHdl");
            // -1 marks a page opened without an index.
            this.pageIndex = this.getIntent().getIntExtra("index", -1);

            loadingDialog = new Dialog(this, R.style.dialogTheme);
            loadingDialog.setContentView(R.layout.loaddialog);

            // Runs last because it reads the layout, handler and index set above.
            initWebView();

            HotLog.logInfo(this, "onCreate", "done");
        }
        catch (Exception e)
        {
            // Any setup failure is only logged, leaving the activity open with whatever was
            // initialised; the null checks on webView cover that case.
            HotLog.logError(e);
        }
    }

    /** 
     * define back event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean res = false;

        // Only the first back press is handled here; key repeats and all other keys go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            // If back enable default event and there is no clientHandler, This event invalid
            
            if (this.clientHandler != null)
            {
                /*there is clientHandler,so clientHown sent a "Back button" of the message, 
                 * handle the message with notification
                 * */
                Message msg = new Message();
                // back event
                msg.what = ActionMessageHandler.EVENT_BACK;
                // With a handler, back is reported as EVENT_BACK and consumed, leaving navigation
                // to the handler. Without one, the method returns false and does not call the
                // superclass.
                msg.setTarget(clientHandler);
                msg.sendToTarget();

                res = true;
            }
        }
        else
        {
            res = super.onKeyDown(keyCode, event);
        }

        return res;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            if (this.webView != null)
            {
                // Gives the WebView focus on each resume so page inputs receive key events.
                webView.requestFocus();
            }
        }
        catch (Exception e)
        {
            HotLog.logError(e);
        }
    }
}
