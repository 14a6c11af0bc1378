/*
 * Rebuilds the manager's live wallpaper state on a background thread in three steps. First it
 * reads the installed wallpaper services, then the downloaded APKs in the cache directory, and,
 * when the installed set changed, it asks the server for newer versions. It writes the manager's
 * maps and list directly and, when a handler was given, sends it a message once done. Failures are
 * logged and the step continues, so one failing package, file or request does not stop the
 * refresh.
 */
package com.galderix.wallpaper;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;

import com.galderix.live.LiveWallpaperItem;
import com.galderix.live.LocalLiveApk;
import com.galderix.live.WallpaperEntry;
import com.galderix.util.HotLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LiveWallpaperRefreshThread extends Thread {

    final LiveWallpaperManager manager;
    final Context context;
    final Handler handler;

    LiveWallpaperRefreshThread(LiveWallpaperManager manager, Context context, Handler handler) {
        this.manager = manager;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        HotLog.logInfo(manager, "refreshLiveWallpaper", "start");

        // step 1: get installed packages
        Map installedPackages = new HashMap();
        PackageManager pm = context.getPackageManager();
        // Matches every service that declares the wallpaper service action.
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE, null);
        List<ResolveInfo> list = new ArrayList();
        try {
            list = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            // keep the empty list
        }
        if (list.isEmpty()) {
            HotLog.logInfo(manager, "refreshLiveWallpaper", "no local livewallpapers");
        }

        for (ResolveInfo ri : list) {
            try {
                WallpaperInfo wp = new WallpaperInfo(context, ri);
                String packageName = wp.getPackageName();
                // One package can hold several wallpaper services. The first service builds the
                // item from package info, and each service adds its own entry with its label and
                // thumbnail.
                LiveWallpaperItem item = (LiveWallpaperItem) installedPackages.get(packageName);
                if (item == null) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                            PackageManager.GET_PERMISSIONS);
                    int versionCode = packageInfo.versionCode;
                    String title = (String) packageInfo.applicationInfo.loadLabel(pm);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                    item = new LiveWallpaperItem(packageName, title, icon, versionCode);
                }
                WallpaperEntry entry = new WallpaperEntry(packageName, (String) wp.loadLabel(pm), wp.loadThumbnail(pm));
                item.addEntry(entry);
                installedPackages.put(packageName, item);
            } catch (Exception e) {
                HotLog.logError(e);
            }
        }

        // Compares the old and new package maps before the old one is replaced. The result depends
        // on how LiveWallpaperItem defines equality, since every item here is newly built.
        boolean changed = !manager.livePackages.entrySet().equals(installedPackages.entrySet());

        manager.livePackages = installedPackages;
        manager.liveItems.clear();

        Iterator it = manager.livePackages.values().iterator();
        while (it.hasNext()) {
            LiveWallpaperItem item = (LiveWallpaperItem) it.next();
            String packageName = item.getId();
            // System packages stay in livePackages but add no entries to liveItems.
            if (packageName.startsWith("com.android.") || packageName.startsWith("com.google.")) {
                continue;
            }
            manager.liveItems.addAll(item.getEntries());
        }

        // step 2: get downloaded files
        manager.localApks.clear();
        File baseDir = MediaStorage.getInstance().getCacheDir();
        // A null cache directory skips the scan and leaves localApks empty.
        if (baseDir == null) {
            HotLog.logWarn(manager, "refreshLiveWallpaper", "no sdcard");
        } else {
            File[] files = baseDir.listFiles();
            if (files != null) {
                for (File apkFile : files) {

                    // Directories and unreadable files are skipped. Every other file is parsed as
                    // an APK, whatever its name.
                    if (!(apkFile.isFile() && apkFile.canRead())) {
                        continue;
                    }
                    try {
                        LocalLiveApk localInfo = manager.parseApkInfo(context, apkFile);
                        // parseApkInfo returns null for a file it cannot parse. That makes this
                        // line throw, and the catch logs it, so the file is skipped.
                        String packageName = localInfo.getPackageName();
                        // Only APKs of packages that are not installed are kept, keyed by file
                        // name, which is the key handleDownloadRequest looks up.
                        if (!manager.livePackages.containsKey(packageName)) {
                            manager.localApks.put(apkFile.getName(), localInfo);
                        }
                    } catch (Exception e) {
                        HotLog.logError(e);
                    }
                }
            }
        }

        // Kept as found last time while the installed packages are unchanged.
        if (changed) {
            manager.updatablePackages.clear();
        }
        // The server is asked only when packages are installed and the set has changed since the
        // last refresh.
        if (manager.livePackages.isEmpty()) {
            // nothing to update
        } else if (!changed) {
            // nothing to update
        } else {
            // step 3: check update urls
            StringBuffer fileList = new StringBuffer("");
            // Builds a comma-separated list with a trailing comma, so packages a.x and b.y give
            // "a.x,b.y,". System packages are included, unlike in liveItems.
            for (LiveWallpaperItem item : (Collection<LiveWallpaperItem>) manager.livePackages.values()) {
                fileList.append(item.getId());
                fileList.append(",");
            }

            String json;
            try {
                Map params = new HashMap();
                params.put("packages", fileList.toString());
                json = NetworkClient.getInstance().postText(context, "http://wallpaper-service.example/h5/live/update", params);
                // A null response is turned into an exception so it reaches the same logging catch
                // and skips parsing.
                if (json == null) {
                    HotLog.logWarn(manager, "refreshLiveWallpaper", "http return null");
                    throw new Exception("http return null");
                }
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray("live");
                // Each element of the live array must carry version, link, name and filename. A
                // missing key throws and ends the loop for the remaining elements.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject updatable = array.getJSONObject(i);
                    int version = updatable.getInt("version");
                    String urls = updatable.getString("link");
                    String packageName = updatable.getString("name");
                    String filename = updatable.getString("filename");
                    float size = 0;
                    try {
                        // A missing or non-numeric size leaves 0 without dropping the entry.
                        size = Float.valueOf(updatable.getString("size"));
                    } catch (Exception e) {
                        HotLog.logError(e);
                    }
                    LiveWallpaperItem item = (LiveWallpaperItem) manager.livePackages.get(packageName);
                    // Only a server version above the installed version code counts; for example,
                    // server 5 over installed 4 qualifies. Equal versions and unknown packages are
                    // ignored.
                    if (item != null && item.getVersionCode() < version) {
                        item.setState(version);
                        item.setVersion(urls);
                        item.setDescription(filename);
                        item.setProgress(size);
                        manager.updatablePackages.put(packageName, item);
                    }
                }
            } catch (JSONException e) {
                HotLog.logError(e);
            } catch (Exception e) {
                HotLog.logError(e);
            }
        }

        // With no handler the refresh finishes without notifying anyone.
        if (handler != null) {
            Message msg = new Message();
            // refresh finished
            msg.what = 19;
            msg.setTarget(handler);
            msg.sendToTarget();
        }

        HotLog.logInfo(manager, "refreshLiveWallpaper", "done");

    }

}
