/*
 * Lets tests read back a wallpaper the app sets, since this shadow stands in for WallpaperManager.
 * setStream decodes the bytes into one static bitmap that wallpaper() returns, and the reset hook
 * clears it between tests. The size getters read the application's display metrics on each call.
 */
package com.galderix;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;

/**
 * Host side: the device's wallpaper. Robolectric's own wallpaper shadow needs an sdk 36 class at
 * sdk 35; this one keeps the system wallpaper that was set and asks for twice the screen width by
 * the screen height, as a launcher with scrolling pages does.
 */
@Implements(WallpaperManager.class)
public class ShadowDeviceWallpaper {
    /**
     * Static because Robolectric makes a new shadow per manager instance; only the Resetter stops
     * it leaking into the next test.
     */
    static Bitmap current;

    @Implementation
    protected int setStream(InputStream in, Rect visibleCropHint, boolean allowBackup, int which) {
        // BitmapFactory gives null for bytes it cannot decode, so a bad stream clears the stored
        // wallpaper.
        current = BitmapFactory.decodeStream(in);
        // Always answers 1; the crop hint, backup flag and which flag are ignored.
        return 1;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        // With a 480-pixel-wide screen this asks for 960.
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 2;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    @Resetter
    public static void reset() {
        current = null;
    }

    /** The system wallpaper set so far, or null. */
    static Bitmap wallpaper() {
        return current;
    }
}
