/*
 * Makes android.net.Proxy's static host and port lookups read the proxy set on the connectivity
 * manager, so requests are routed as a test configured it. Both getters share proxy(); no proxy
 * gives null and -1.
 */
package com.galderix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side: at sdk 35 android.net.Proxy.getHost/getPort(Context) always say "no proxy". This
 * answers them, as older Android did, from the system proxy that the connectivity manager holds.
 */
@Implements(android.net.Proxy.class)
public class ShadowSystemProxy {
    private static ProxyInfo proxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null asks for the default network's proxy.
        return cm.getProxyForNetwork(null);
    }

    @Implementation
    protected static String getHost(Context context) {
        ProxyInfo info = proxy(context);
        return info == null ? null : info.getHost();
    }

    @Implementation
    protected static int getPort(Context context) {
        ProxyInfo info = proxy(context);
        return info == null ? -1 : info.getPort();
    }
}
