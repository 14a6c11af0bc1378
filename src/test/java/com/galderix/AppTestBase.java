/*
 * Per-test setup shared by every Robolectric test. It clears the app's singletons, mounts external
 * storage, registers DeviceMediaProvider under the media authority and resets the wallpaper
 * shadow. It then patches the package manager so ActivityGroup can host tabs, starts the local
 * service on a port, routes the connectivity proxy there and reports a mobile connection. The
 * order matters: singletons are cleared before MediaStorage is built again with storage mounted,
 * and the proxy is set only once the port is known. tearDownHost stops the service after each
 * test.
 */
package com.galderix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.AppVersionInfo;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.SplashImages;
import com.galderix.wallpaper.TipBadgeManager;
import com.galderix.wallpaper.WallpaperController;
import com.galderix.wallpaper.WallpaperDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import standin.WallpaperServiceStandIn;

/**
 * The host's part for every test: lets ActivityGroup host its tabs at sdk 35, starts the service
 * stand-in and points the system proxy at it, with mobile data on and Wi-Fi off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabGroup.class, ShadowSystemProxy.class, ShadowDeviceWallpaper.class})
public abstract class AppTestBase {
    protected WallpaperServiceStandIn service;
    protected Context app;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test has a new application and storage; the app's singletons start anew too.
        for (Class<?> type : new Class<?>[] {MediaStorage.class, TipBadgeManager.class, WallpaperDatabase.class,
                WallpaperController.class, SplashImages.class, AppVersionInfo.class}) {
            // Each listed class keeps its singleton in a static field named instance, and nulling
            // it makes the next getInstance build a new one. A class that follows this pattern but
            // is missing from the list keeps the previous test's object.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // Set before MediaStorage.getInstance() below, so that singleton is built while storage is
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the media provider under the media authority, so that image inserts and
        // queries made in tests reach it.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        ShadowDeviceWallpaper.reset();
        MediaStorage.getInstance();
        prepareActivityGroup();
        service = new WallpaperServiceStandIn();
        // start returns the port the service listens on; the proxy below points there.
        int port = service.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sends the app's proxied requests to the local service on that port.
        shadowOf(cm).setProxyForNetwork(null, ProxyInfo.buildDirectProxy("127.0.0.1", port));
        setOnline(true);
    }

    @After
    public void tearDownHost() {
        // Stopped after each test, so the next test starts its own service.
        service.stop();
    }

    /** Mobile data on or off; Wi-Fi is always off, so the app's requests go through the proxy. */
    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is reported as connected or disconnected and Wi-Fi as always disconnected. The
        // active network is mobile when online and null otherwise, so code asking for the active
        // network sees no connection when offline.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(online ? mobile : null);
    }

    /** See shared/ANDROID-BUILD.md: LocalActivityManager needs a system context at sdk 35. */
    static void prepareActivityGroup() {
        ActivityThread thread = ActivityThread.currentActivityThread();
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // LocalActivityManager reads the system context from ActivityThread; pointing that field
        // at the application's base context supplies one.
        ReflectionHelpers.setField(thread, "mSystemContext", base);
        PackageManager pm = base.getPackageManager();
        // mPM is the IPackageManager that the PackageManager calls into; it is replaced with a
        // dynamic proxy below.
        Object inner = ReflectionHelpers.getField(pm, "mPM");
        // If mPM already holds the proxy installed before, nothing is done; otherwise the proxy
        // would end up wrapped inside another proxy.
        if (inner == wrappedPm) {
            return;
        }
        Object wrapped = Proxy.newProxyInstance(AppTestBase.class.getClassLoader(),
                new Class<?>[] {android.content.pm.IPackageManager.class},
                (proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? "com.android.sdksandbox"
                        : invoke(method, inner, args));
        ReflectionHelpers.setField(pm, "mPM", wrapped);
        wrappedPm = wrapped;
    }

    // The proxy installed last; it is compared with mPM to detect a PackageManager that is already
    // patched.
    private static Object wrappedPm;

    private static Object invoke(java.lang.reflect.Method method, Object target, Object[] args) throws Throwable {
        try {
            // Rethrows the cause of an InvocationTargetException, so callers see the exception the
            // real method threw rather than the reflection wrapper.
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Writes a JPEG of the given size and colour and puts it into the media store. */
    protected File addImage(File dir, String name, int width, int height, int color) throws Exception {
        // Creates missing folders; an existing file with that name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Indexed in the media store so that the album and wallpaper screens, which query it, find
        // the image.
        ImageUtils.insertImageToMediaStore(app, file);
        return file;
    }

    /** The app's folder under external storage, e.g. "wallpapers". */
    protected static File galderix(String name) {
        return new File(Environment.getExternalStorageDirectory(), "galderix/" + name);
    }

    /** Runs the main looper and waits, up to 15 s, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles the main looper before each check, so callbacks posted by background work are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested after the check, so a condition met on the last pass still
            // succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The 50 ms sleep gives background threads time to post their results.
            Thread.sleep(50);
        }
    }
}
