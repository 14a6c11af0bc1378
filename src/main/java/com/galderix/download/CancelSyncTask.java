/*
 * Removes one synced photo from the media store in the background and shows a toast when that step
 * reports success. The photo path is the folder, a separator, fileName and ".jpg", so folder
 * "/sdcard/pics" with fileName "a" gives "/sdcard/pics/a.jpg". doInBackground runs checkFile, and
 * onPostExecute passes its status code to showCancelResult.
 */
package com.galderix.download;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.util.HotLog;

import java.io.File;

public class CancelSyncTask extends AsyncTask<Void, Void, Integer> {
  private Context context;
  private String fileName;
  private File folder;

  public CancelSyncTask(Context context, String fileName, File folder) {
    this.context = context;
    this.fileName = fileName;
    this.folder = folder;

    HotLog.logInfo(this, "init", "" + fileName);
  }

  protected Integer checkFile(Void... params) {
    Integer result = 262;

    // A null folder yields 257, which showCancelResult does not handle, so no toast appears.
    if (folder == null) {
      HotLog.logWarn(this, "run", "no sdcard");
      result = 257;
      return result;
    }
    try {
      LocalImageEntry photo = new LocalImageEntry(context, folder
          .getAbsolutePath()
          + File.separator + fileName + ".jpg");
      // A false return is only logged and the result stays 262, so the success toast also shows
      // when no entry was found to remove.
      if (!photo.removeFromMediaStore(context)) {
        HotLog.logInfo(this, "run", "file not found: " + photo.getPath());
      } else {
        HotLog.logInfo(this, "run", "succ");
      }
    } catch (Exception e) {
      HotLog.logError(e);
      result = 261;
    }
    return result;
  }

  /**
   * Only 262 produces a toast; 257 and 261 fall through silently.
   */
  protected void showCancelResult(Integer result) {
    switch (result.intValue()) {
      case 262:
        Resources res = context.getResources();
        Toast.makeText(context,
            res.getString(R.string.toast_cancel_sync_succ), Toast.LENGTH_LONG)
            .show();
        break;
      default:
        break;
    }
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return checkFile(params);
  }

  @Override
  protected void onPostExecute(Integer result) {
    showCancelResult(result);
  }
}
