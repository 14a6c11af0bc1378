/*
 * Stand-in for the analytics SDK's MobclickAgent (the real SDK can't be had here).
 * Session and event calls are only logged; getConfigParams answers the online config values from
 * online_config.properties beside this file.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static Properties config;

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onError(Context context) {
        Log.d(TAG, "onError " + context);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, "onEvent " + event + " " + label);
    }

    /**
     * Loads the bundled file at once on the calling thread, whereas the real SDK fetches these
     * values from its server.
     */
    public static synchronized void updateOnlineConfig(Context context) {
        config = new Properties();
        try (InputStream in = MobclickAgent.class.getResourceAsStream("online_config.properties")) {
            if (in != null) {
                config.load(in);
            }
        } catch (Exception e) {
            Log.w(TAG, "online config", e);
        }
    }

    /** The value of an online config key, "" when it has none. */
    public static synchronized String getConfigParams(Context context, String key) {
        if (config == null) {
            updateOnlineConfig(context);
        }
        return config.getProperty(key, "");
    }
}
