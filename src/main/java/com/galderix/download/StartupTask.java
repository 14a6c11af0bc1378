/*
 * Background thread that fetches a splash image at most once per saved name. It looks in the
 * splash folder for a file that already starts with today's name. If there is none, it asks the
 * service for a JSON description, fetches the image bytes from its url and writes them out. Every
 * failure is logged and ends the run; nothing is retried within it.
 */
package com.galderix.download;

import android.content.Context;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.SplashImages;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Fetches today's splash into the splash folder when it is not there yet. The service names the
 * splash's version and image; the file is saved as splash<yyyy-MM-dd>-v<version>.jpg, which
 * SplashImages shows on the next start.
 */
public class StartupTask extends Thread {

  private Context context;

  public StartupTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    HotLog.logInfo(this, "run", "start");
    File splashDir = MediaStorage.getInstance().getSplashDir();
    String splashToday = SplashImages.getInstance().buildSplashName();
    List<String> splashFiles = SplashImages.getInstance().listSplashFiles(splashDir);
    // A null list means the folder could not be listed, and nothing is fetched.
    if (splashFiles == null) {
      HotLog.logWarn(this, "run", "no splash folder");
      return;
    }
    for (String fileName : splashFiles) {
      // A prefix match means any version saved today counts, so a newer version for the same day
      // is not fetched.
      if (fileName.startsWith(splashToday)) {
        HotLog.logInfo(this, "run", "nothing");
        return;
      }
    }
    FileOutputStream out = null;
    try {
      // splashToday is "splash" followed by the date.
      String json = NetworkClient.getInstance().fetchText(context,
          "http://wallpaper-service.example/h5/splash?date=" + splashToday.substring(6));
      if (json == null) {
        HotLog.logWarn(this, "run", "http return null");
        return;
      }
      // getString and getInt throw if url or version is missing, and that lands in the catch
      // below.
      JSONObject splash = new JSONObject(json);
      byte[] image = NetworkClient.getInstance().fetchBytes(context, splash.getString("url"));
      if (image == null) {
        HotLog.logWarn(this, "run", "image null");
        return;
      }
      // The file is created only after both the JSON and the image have arrived, so a failed fetch
      // leaves no file for today and the next run tries again.
      out = new FileOutputStream(new File(splashDir, splashToday + "-v"
          + splash.getInt("version") + ".jpg"));
      out.write(image);
      HotLog.logInfo(this, "run", "done");
    } catch (Exception e) {
      HotLog.logError(e);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {
          HotLog.logError(e);
        }
      }
    }
  }
}
