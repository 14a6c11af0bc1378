/*
 * Downloads one photo's image bytes on a background thread, re-encodes them as JPEG at the entry's
 * cache path and then shows a toast for the outcome on the UI thread. doInBackground hands off to
 * savePhoto, which returns an integer status code, and onPostExecute passes that code to
 * showSaveResult. Only a run that completes the try block reaches the tip badge trigger, because
 * every failure returns early from inside it.
 */
package com.galderix.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Tip;
import com.galderix.wallpaper.TipBadgeManager;

import java.io.FileOutputStream;
import java.io.IOException;

public class AddToSyncTask extends AsyncTask<Void, Void, Integer> {
  private Context context;
  private LocalImageEntry photo;

  public AddToSyncTask(Context context, LocalImageEntry photo) {
    this.context = context;
    this.photo = photo;
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return savePhoto(params);
  }

  @Override
  protected void onPostExecute(Integer result) {
    showSaveResult(result);
  }

  protected Integer savePhoto(Void... params) {
    // Starts as 262, the code showSaveResult maps to the success toast, and stays so unless a
    // failure branch overwrites it.
    Integer result = 262;

    Bitmap clipped = null;

    FileOutputStream os = null;
    try {
      // An existing file is dropped from the media store before being rewritten, so the restored
      // entry is not indexed twice.
      if (photo.getFile().exists()) {
        photo.removeFromMediaStore(context);
        HotLog.logInfo(this, "run", "duplicate: " + photo.getPath());
      }

      HotLog.logInfo(this, "run", "file getting: " + photo.getCachePath());
      byte[] data = NetworkClient.getInstance().fetchBytes(context, photo.getServerUrl());
      if (data == null) {
        result = 261;
        return result;
      }

      // Cancellation is checked only here, after the download; 272 has no case in showSaveResult,
      // so a cancelled save shows no toast.
      if (this.isCancelled()) {
        HotLog.logInfo(this, "run", "cancelled");
        result = 272;
        return result;
      }

      // decodeByteArray returns null for bytes it cannot decode, and the compress call then
      // throws, which the Exception branch turns into 261.
      clipped = BitmapFactory.decodeByteArray(data, 0, data.length);

      os = new FileOutputStream(photo.getCachePath());
      clipped.compress(Bitmap.CompressFormat.JPEG, 95, os);
      os.flush();

      photo.restoreFromCache(context);
    } catch (OutOfMemoryError e) {
      HotLog.logError(e);
      result = 256;
      System.gc();
      return result;
    } catch (Exception e) {
      HotLog.logError(e);
      result = 261;
      return result;
    } finally {
      // The finally block runs on every early return inside the try as well, so the bitmap's
      // pixels are released and the stream is closed on all paths.
      if (clipped != null && !clipped.isRecycled()) {
        clipped.recycle();
      }
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          HotLog.logError(e);
        }
      }
    }

    TipBadgeManager.getInstance(context).triggerAction(Tip.AUTO_SYNC);

    return result;
  }

  protected void showSaveResult(Integer result) {
    switch (result.intValue()) {
      case 262:
        Resources res = context.getResources();
        Toast.makeText(context, res.getString(R.string.toast_add_sync_succ),
            Toast.LENGTH_LONG).show();
        break;
      case 261:
        res = context.getResources();
        Toast.makeText(context, res.getString(R.string.toast_add_sync_failed),
            Toast.LENGTH_LONG).show();
        break;
      case 256:
        res = context.getResources();
        Toast.makeText(context, res.getString(R.string.out_of_memory),
            Toast.LENGTH_LONG).show();
        break;
      default:
        break;
    }
  }
}
