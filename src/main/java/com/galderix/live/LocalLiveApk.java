/*
 * Immutable value that pairs a package file with details read for it: package name, title, icon
 * and version name and code.
 */
package com.galderix.live;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * A downloaded live wallpaper package file and what its manifest says of it.
 */
public class LocalLiveApk {
    private final File file;
    private final String packageName;
    private final String title;
    private final Drawable icon;
    private final String versionName;
    private final int versionCode;

    /**
     * Stores the values as given; none of them is checked for null.
     */
    public LocalLiveApk(File file, String packageName, String title, Drawable icon, String versionName,
            int versionCode) {
        this.file = file;
        this.packageName = packageName;
        this.title = title;
        this.icon = icon;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public File getFile() {
        return file;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the title passed to the constructor.
     */
    public String getName() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
