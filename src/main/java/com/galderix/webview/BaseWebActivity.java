/*
 * Base for title-bar activities whose page is a web view. onCreate adds the web view layout and
 * takes an optional client message handler from the launching intent. It then sets up the web view
 * and loads the URL that a subclass gives in getStartUrl. Page errors, reset links and SSL errors
 * go to PageWebViewClient, and load progress drives the loading dialog through
 * ProgressChromeClient. Back presses walk the web history before a back message goes to the client
 * handler.
 */
package com.galderix.webview;

import android.content.Intent;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.galderix.R;
import com.galderix.util.ActionMessageHandler;
import com.galderix.util.ConfigUtil;
import com.galderix.util.DeviceUtil;
import com.galderix.util.HotLog;
import com.galderix.util.WebDownloadListener;
import com.galderix.wallpaper.NetworkClient;

import java.util.Locale;

public abstract class BaseWebActivity extends BaseTitleActivity implements View.OnClickListener {

    /** Message handler for client form */
    private ActionMessageHandler clientHandler = null;

    private WebView webView;
    String errorDescription;


    /** Initialize widgets for web views */
    private void initWebView() {
        // On a mobile connection with a proxy host set, only a log line is written. The web view
        // setup below is the same either way.
        if (NetworkClient.getInstance().isMobileConnected(this)) {
            String proxy = Proxy.getHost(this);
            if (!TextUtils.isEmpty(proxy)) {
                // use platform notification
                HotLog.logInfo(this, "init", "2G proxy, use platform notification");
            }

        }

        // R.id.webview comes from base_webview_layout, which onCreate inflates before calling
        // this.
        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.getSettings().setUserAgentString("");
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        // The start URL is loaded exactly as the subclass returns it; no query is appended here.
        String startUrl = getStartUrl();
        HotLog.logInfo(this, "initUI", "done");
        loadUrl(startUrl);
    }

    /** Send message to client */
    public boolean sendNavigate(int pagePos, String pageUrl, boolean forward) {
        boolean sent = false;
        final Message msg = new Message();
        msg.what = ActionMessageHandler.EVENT_PAGE_CHANGE;
        Bundle data = new Bundle();
        data.putInt("index", pagePos);
        data.putString("newUrl", pageUrl);
        data.putBoolean("loadNew", forward);
        msg.setData(data);

        // Without a client handler nothing is sent and false is returned.
        if (clientHandler != null) {
            msg.setTarget(clientHandler);
            msg.sendToTarget();
            sent = true;
        }
        return sent;
    }

    /** Add fixed parameters to url query string */
    protected String buildQuery(String url) {
        // Returns only the suffix to append, starting with ? when url has no query and with & when
        // it has one. For example, a 480x800 screen gives reso=960x800, since the width is
        // doubled, and language zh with country CN gives locale=zh-CN. channel and market both
        // carry the UMENG_CHANNEL metadata value.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // build query string
        String query;
        String channel=com.galderix.wallpaper.AppVersionInfo.getInstance().getMetaData(this, "UMENG_CHANNEL");
        if (-1 == url.indexOf("?")) {
            query = "?" + "locale=" + language + "-" + country + "&" + "channel=" + channel
                    + "&" + "ver="
                    + com.galderix.wallpaper.AppVersionInfo.getInstance().getVersionName(this) + "&" + "reso="
                    + com.galderix.wallpaper.ScreenInfo.getInstance().getScreenWidth(this) * 2 + "x"
                    + com.galderix.wallpaper.ScreenInfo.getInstance().getScreenHeight(this) + "&" + "client=android"
                    + "&" + "udid=" + DeviceUtil.getImei(this) + "&" + "mac="
                    + DeviceUtil.getMacAddress(this) + "&" + "os=" + DeviceUtil.getOsVersion() + "&"
                    + "market=" + channel
                    + "&appname=" + ConfigUtil.appTag;
        } else {
            query = "&" + "locale=" + language + "-" + country + "&" + "channel=" + channel + "&" + "ver="
                    + com.galderix.wallpaper.AppVersionInfo.getInstance().getVersionName(this) + "&" + "reso="
                    + com.galderix.wallpaper.ScreenInfo.getInstance().getScreenWidth(this) * 2 + "x"
                    + com.galderix.wallpaper.ScreenInfo.getInstance().getScreenHeight(this) + "&" + "client=android"
                    + "&" + "udid=" + DeviceUtil.getImei(this) + "&" + "mac="
                    + DeviceUtil.getMacAddress(this) + "&" + "os=" + DeviceUtil.getOsVersion() + "&"
                    + "market=" + channel
                    + "&appname=" + ConfigUtil.appTag;
        }
        return query;
    }
    /**
     * Loads url, then clears the web history, so a later back press no longer returns to earlier
     * pages.
     */
    public void reloadUrl(String url) {
        if (webView != null) {
            loadUrl(url);
            webView.clearHistory();
        }
    }
    /**
     * Does nothing before initWebView has bound the web view.
     */
    public void loadUrl(String url) {
        if (webView != null) {
        	webView.loadUrl(url);
        }
    }
    /**
     * 返回请求类型所对应的Url
     */
    public abstract String getStartUrl();

    /**
     * 重加载url
     */
    public void reload() {
        if (webView != null) {
            // Same as reloadUrl, with the subclass's start URL.
            loadUrl(getStartUrl());
            webView.clearHistory();
        }
    }

    /** Go back if possible */
    public boolean goBackIfPossible() {
        boolean back = false;
        // Returns true only when the web view had history to go back through.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            back = true;
        }
        return back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.base_webview_layout);
        // Update message handler on create
        Intent i = this.getIntent();
        // clientHandler stays null when the intent has no clientHdl extra. In that case
        // sendNavigate sends nothing, and back presses on the first page fall to default handling.
        clientHandler = (ActionMessageHandler) (i.getSerializableExtra("clientHdl"));
        // Reinit on create
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Repeated events of a held back key fall to the default handling in the else branch.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // The order is web history first, then the back message to the client handler.
            // Otherwise return false so the key goes to default handling.
            if (!goBackIfPossible()) {
                if (clientHandler != null) {
                    Message msg = new Message();
                    msg.what = ActionMessageHandler.EVENT_BACK;
                    msg.setTarget(clientHandler);
                    msg.sendToTarget();
                } else {
                    handled = false;
                }

            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                // Focus goes back to the web view on each resume; any failure is only logged.
                webView.requestFocus();
            }
        } catch (Exception e) {
            HotLog.logError(e);
        }

    }

}
