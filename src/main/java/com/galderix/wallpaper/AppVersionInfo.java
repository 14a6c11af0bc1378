/*
 * Reads this application's version code, version name and manifest meta-data from the package
 * manager through one shared instance that is created lazily. Each version getter queries the
 * package manager again on every call and keeps the last successful value in a field. If a lookup
 * fails, the getter returns that previous result rather than failing.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galderix.util.HotLog;

public class AppVersionInfo {

    private static AppVersionInfo instance = null;

    /**
     * The defaults 0 and "0" are what the getters return if the very first lookup throws.
     */
    private int versionCode = 0;
    private String versionName = "0";

    private AppVersionInfo() {
    }

    public static AppVersionInfo getInstance() {
        if (instance == null) {
            synchronized (AppVersionInfo.class) {
                if (instance == null) {
                    instance = new AppVersionInfo();
                }
            }
        }

        return instance;
    }

    public int getVersionCode(Context context) {
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            HotLog.logError(e);
        }
        return versionCode;
    }

    public String getMetaData(Context context, String data) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing key yields null. If the manifest has no meta-data at all, metaData is
            // null, the lookup throws, and the catch also leaves the value null.
            Object found = appInfo.metaData.get(data);
            value = found == null ? null : String.valueOf(found);
        } catch (Exception e) {
            HotLog.logError(e);
        }
        return value;

    }

    public String getVersionName(Context context) {
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            HotLog.logError(e);
        }
        return versionName;
    }

}
