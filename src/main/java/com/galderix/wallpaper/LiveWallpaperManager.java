/*
 * Tracks live wallpapers for the UI: which are installed, which APKs have been downloaded but not
 * installed, and which installed ones have newer versions on the server. A background refresh
 * thread fills the shared maps and list, and the getters hand out copies of them. A download
 * request is routed by that state: an installed wallpaper opens the picker, a downloaded APK
 * offers installation, and otherwise a confirmation dialog starts a download task. Only one
 * download is allowed at a time, tracked in downloadTask from its creation by the confirm listener
 * until clearDownloadTask.
 */
package com.galderix.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.download.ShareWallpaperTask;
import com.galderix.download.LiveWallpaperDownloadTask;
import com.galderix.live.LiveWallpaperItem;
import com.galderix.live.LocalLiveApk;
import com.galderix.util.HotLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveWallpaperManager {

    /**
     * Handler passed to each download task. The refresh thread receives its own handler as a
     * parameter instead.
     */
    Handler handler;

    /** installed live wallpaper packages */
    Map livePackages = new HashMap();

    /**
     * Flat list of wallpaper entries from installed packages, rebuilt on each refresh with
     * packages under com.android. and com.google. left out.
     */
    List liveItems = new ArrayList();

    /** downloaded live wallpaper packages */
    Map localApks = new HashMap();

    /** installed packages that have an update available */
    Map updatablePackages = new HashMap();

    /**
     * Non-null while a download is in progress. ConfirmDownloadListener writes it and
     * clearDownloadTask resets it.
     */
    LiveWallpaperDownloadTask downloadTask = null;

    public LiveWallpaperManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Reads the package name, label, icon and version of an APK that is not installed. The
     * platform's PackageParser is reached by reflection to get the ApplicationInfo. A Resources
     * object built on a new AssetManager pointed at the archive then resolves the label and icon
     * resource ids. Any exception along the way is logged and null is returned, so callers must
     * expect null.
     */
    @SuppressWarnings("unchecked")
    LocalLiveApk parseApkInfo(Context context, File apkFile) {
        LocalLiveApk apk = null;
        String archiveFilePath = apkFile.getAbsolutePath();
        try {
            final Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");
            final Constructor packageParserConstructor = packageParserClass.getConstructor(String.class);
            final Object packageParser = packageParserConstructor.newInstance(archiveFilePath);

            final DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            final Method packageParser_parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage",
                    new Class<?>[] {File.class, String.class, DisplayMetrics.class, int.class });
            final Object pkg = packageParser_parsePackageMethod.invoke(packageParser,
                    new Object[] {new File(archiveFilePath), archiveFilePath, metrics, 0 });

            // A parse that yields no package returns null before anything is built.
            if (pkg == null) {
                return apk;
            }

            Class<?> packageClass = pkg.getClass();
            if (packageClass == null) {
                return apk;
            }

            final Field Package_applicationInfoField = pkg.getClass().getDeclaredField("applicationInfo");

            ApplicationInfo info = (ApplicationInfo) Package_applicationInfoField.get(pkg);

            final Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
            final Constructor assetMagagerConstructor = assetManagerClass.getConstructor((Class[]) null);
            final Object assetManager = assetMagagerConstructor.newInstance((Object[]) null);
            final Method assetManager_addAssetPathMethod = assetManagerClass.getDeclaredMethod("addAssetPath",
                    new Class<?>[] {String.class});
            // Adding the archive path makes the APK's own resources readable, while the host's
            // metrics and configuration select which resource variants are used.
            assetManager_addAssetPathMethod.invoke(assetManager, archiveFilePath);

            final Class<Resources> resourcesClass = Resources.class;
            final Resources hostResources = context.getResources();
            final Constructor resourcesConstructor = resourcesClass.getConstructor(new Class[] {
                    assetManager.getClass(), hostResources.getDisplayMetrics().getClass(),
                    hostResources.getConfiguration().getClass()
            });
            final Resources pluginResources = (Resources) resourcesConstructor.newInstance(assetManager,
                    hostResources.getDisplayMetrics(), hostResources.getConfiguration());

            final String packageName = info.packageName;

            // The label falls back from the resource label to the literal manifest label and
            // finally to the package name, so it is never null after this block.
            CharSequence label = null;
            if (info.labelRes != 0) {
                label = pluginResources.getText(info.labelRes);
            }
            if (label == null) {
                label = (info.nonLocalizedLabel != null) ? info.nonLocalizedLabel : info.packageName;
            }
            String title = (String) label;

            // Both the label and the icon are read before the asset manager is closed.
            Drawable icon = (info != null && info.icon != 0) ? pluginResources.getDrawable(info.icon) : null;
            ((AssetManager) assetManager).close();

            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, 1);
            String versionName = "0";
            int versionCode = 0;
            if (packageArchiveInfo != null) {
                versionName = packageArchiveInfo.versionName;
                versionCode = packageArchiveInfo.versionCode;
            }
            apk = new LocalLiveApk(apkFile, packageName, title, icon, versionName, versionCode);
        } catch (Exception e) {
            HotLog.logError(e);
        }

        return apk;
    }

    public synchronized LiveWallpaperDownloadTask getDownloadTask() {
        return downloadTask;
    }

    /**
     * Tries the platform live wallpaper preview activity first, then the live wallpaper list, and
     * otherwise shows a chooser over every app that handles ACTION_SET_WALLPAPER. Each one is
     * started for a result with request code 0, so the context must be an Activity.
     */
    public void openLiveWallpaperPicker(Context context) {
        Intent list = new Intent();
        list.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");

        Intent target = new Intent();
        target.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");

        if (context.getPackageManager().resolveActivity(target, 0) != null) {
            ((Activity) context).startActivityForResult(target, 0);
        } else if (context.getPackageManager().resolveActivity(list, 0) != null) {
            ((Activity) context).startActivityForResult(list, 0);
        } else {
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                    context.getResources().getString(R.string.settings2_livepaper_select_title));
            ((Activity) context).startActivityForResult(intent, 0);
        }
    }

    /**
     * Starts a new refresh thread on every call and returns at once. The lock covers only starting
     * the thread, not the refresh work.
     */
    public synchronized void refreshLiveWallpapers(Context context, Handler handler) {
        Thread refreshThread = new LiveWallpaperRefreshThread(this, context, handler);
        refreshThread.start();
    }

    /**
     * Runs a share task that the manager neither tracks nor limits.
     */
    public void shareWallpaper(Context context, String serverUrl, File localCacheFile) {
        ShareWallpaperTask task = new ShareWallpaperTask(context, serverUrl, localCacheFile);
        task.execute();
    }

    /**
     * Asks the user to confirm a download. Returns with a toast instead while a download is in
     * progress. The size is given to MessageFormat as argument 0 of the dialog's message pattern.
     */
    public synchronized void confirmDownload(Context context, String url, String savedFileName, float size) {
        if (downloadTask != null) {
            Toast.makeText(context, R.string.toast_download_livewallpaper_is_downloading, Toast.LENGTH_LONG).show();
            return;
        }

        Resources resources = context.getResources();
        new AlertDialog.Builder(context)
                .setTitle(R.string.tip)
                .setMessage(MessageFormat.format(
                        resources.getString(R.string.dialog_download_livewallpaper_download_sure), size))
                .setPositiveButton(
                R.string.download,
                new ConfirmDownloadListener(this, context, url, savedFileName)
                ).setNeutralButton(R.string.cancel, new CancelDownloadListener(this))
                .setCancelable(true).create().show();
    }

    /**
     * Routes a tap on a server wallpaper. packageName is matched against installed packages, and
     * savedFileName plus ".apk" is matched against downloaded files, which are keyed by file name;
     * for savedFileName "sea" the lookup key is "sea.apk".
     */
    public synchronized void handleDownloadRequest(Context context, String url, String savedFileName, String packageName,
            int version, float size) {
        if (downloadTask != null) {
            Toast.makeText(context, R.string.toast_download_livewallpaper_is_downloading, Toast.LENGTH_LONG).show();
            return;
        }

        LiveWallpaperItem installedItem = (LiveWallpaperItem) livePackages.get(packageName);
        LocalLiveApk localApk = (LocalLiveApk) localApks.get(savedFileName + ".apk");
        // The installed check comes first. The refresh also drops APKs of installed packages from
        // localApks.
        if (installedItem != null) {
            // already installed, open the live wallpaper picker
            this.openLiveWallpaperPicker(context);
        } else if (localApk != null) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.dialog_download_livewallpaper_downloaded)
                    .setPositiveButton(R.string.install, new InstallListener(this, localApk, context))
                    .setNeutralButton(R.string.cancel, new CancelInstallListener(this)).setCancelable(true)
                    .create().show();
        } else {
            this.confirmDownload(context, url, savedFileName, size);
        }
    }

    public synchronized void clearDownloadTask() {
        downloadTask = null;
    }

    /**
     * Returns a copy, so later refreshes do not change a list that was already handed out.
     */
    public List getLiveItems() {
        if (liveItems == null) {
            return null;
        }
        List list = new ArrayList(liveItems);
        return list;
    }

    /**
     * A copy of the map values, in HashMap order with no defined sort.
     */
    public List getLocalApks() {
        List list = new ArrayList(localApks.values());
        return list;
    }

    public List getUpdatablePackages() {
        List list = new ArrayList(updatablePackages.values());
        return list;
    }
}
