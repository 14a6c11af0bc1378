/*
 * Thread that uploads a local log file together with the app version, and deletes the file once
 * the service replies. The file comes from MediaStorage.getIndexFile(). The DISABLE_DIAGNOSIS
 * preference, or a file that is missing or not a regular file, skips the whole run.
 */
package com.galderix.download;

import android.content.Context;

import com.galderix.util.HotLog;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the error log that HotLog kept from an earlier run (galderix.err) to the service, unless
 * the user turned diagnosis off. Once it is sent, the kept log is removed and the reporting flag
 * cleared, so it goes out only once.
 */
public class UpdateTask extends Thread {

  private Context context;
  private int version;

  public UpdateTask(Context context, int version) {
    this.context = context;
    this.version = version;
  }

  @Override
  public void run() {
    HotLog.logInfo(this, "run", "start");
    File errFile = MediaStorage.getInstance().getIndexFile();
    if (Prefs.getInstance().getBoolean(context, "DISABLE_DIAGNOSIS", false)
        || errFile == null || !errFile.isFile()) {
      HotLog.logInfo(this, "run", "nothing");
      return;
    }
    try {
      // Reads into a buffer the size of the file, looping because read may return fewer bytes than
      // asked for. An early end of file stops the loop and leaves the rest of the buffer zeroed.
      byte[] log = new byte[(int) errFile.length()];
      FileInputStream in = new FileInputStream(errFile);
      try {
        int read = 0;
        while (read < log.length) {
          int n = in.read(log, read, log.length - read);
          if (n < 0) {
            break;
          }
          read += n;
        }
      } finally {
        in.close();
      }
      Map params = new HashMap();
      params.put("version", String.valueOf(version));
      // The bytes are decoded as UTF-8 and sent as a form field next to the version.
      params.put("log", new String(log, "UTF-8"));
      // A null reply counts as failure: the file and the flag stay, so the next run sends the same
      // log again.
      if (NetworkClient.getInstance().postText(context,
          "http://wallpaper-service.example/h5/diagnosis", params) == null) {
        HotLog.logInfo(this, "run", "upload failed");
        return;
      }
      // The file is removed and LOG_REPORTING reset only after a non-null reply.
      errFile.delete();
      Prefs.getInstance().putInt(context, "LOG_REPORTING", 0);
      HotLog.logInfo(this, "run", "done");
    } catch (Exception e) {
      HotLog.logError(e);
    }
  }
}
