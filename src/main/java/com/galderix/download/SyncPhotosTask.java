/*
 * Downloads a list of photos one after another on a background thread, re-encoding each as JPEG at
 * its cache path, while keeping a status-bar notification with id 111 and a progress bar up to
 * date. syncPhotos posts the notification and starts the ProgressTimer, which reads processed and
 * total from this task and calls postProgress; onProgressUpdate then hands the values to
 * updateProgress, which redraws the notification on the UI thread. A failing photo only increments
 * failed and the loop goes on, while cancellation stops the timer, removes the notification and
 * messages the handler. onPostExecute turns the final code into a toast.
 */
package com.galderix.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.album.LocalWallpaperActivity;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.Tip;
import com.galderix.wallpaper.TipBadgeManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

public class SyncPhotosTask extends AsyncTask<Void, Integer, Integer> {
  private Context context;
  private Handler handler;
  /**
   * Package-private together with total so that ProgressTimer can read both when it publishes
   * progress.
   */
  int processed = 0;
  int total;
  private int failed;
  private NotificationManager notificationManager;
  private List photos;
  private Notification notification = null;

  /**
   * With a 2000 ms countdown and an empty onTick, progress is published once per two-second cycle.
   */
  CountDownTimer progressTimer = new ProgressTimer(this, 2000, 1000);

  public SyncPhotosTask(Context context, Handler handler, List photos) {
    this.context = context;
    this.handler = handler;
    this.total = photos.size();
    this.failed = 0;
    this.photos = photos;
  }

  @Override
  protected Integer doInBackground(Void... params) {
    return syncPhotos(params);
  }

  @Override
  protected void onPostExecute(Integer result) {
    showResult(result);
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    updateProgress(values);
  }

  // lets the progress timer publish progress from outside the subclass
  void postProgress(Integer... values) {
    publishProgress(values);
  }

  /**
   * Called both on cancellation and at normal completion; cancelling the timer first keeps it from
   * restarting itself and publishing again.
   */
  private void stopProgress() {
    progressTimer.cancel();
    notificationManager.cancel(111);
    // notify the handler that syncing stopped
    Message msg = new Message();
    msg.what = 23;
    msg.setTarget(handler);
    msg.sendToTarget();
  }

  protected Integer syncPhotos(Void... params) {
    Integer result = 262;

    HotLog.logInfo(SyncPhotosTask.this, "run", "total: " + total);

    Intent i = new Intent(context, LocalWallpaperActivity.class);
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
        i, 0);
    // setup the icon in the status bar
    notification = new Notification(
        R.drawable.notification_download2, context
            .getString(R.string.notify_sync_title), System
            .currentTimeMillis());
    // create custom view
    notification.contentView = new RemoteViews(context
        .getPackageName(), R.layout.notification_download);
    notification.contentView.setTextViewText(R.id.sync_text, context
        .getString(R.string.notify_sync_doing));
    // A maximum of 0 leaves the bar empty until the first progress update sets real bounds.
    notification.contentView.setProgressBar(R.id.sync_pb, 0, 0, false);
    notification.contentIntent = contentIntent;
    // send out
    notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(111, notification);

    // init notification
    publishProgress(0, total);

    progressTimer.start();

    for (Iterator it = photos.iterator(); it.hasNext();) {
      LocalImageEntry photo = (LocalImageEntry) it.next();
      // check if canceled
      if (this.isCancelled()) {
        HotLog.logInfo(this, "run", "cancel");
        stopProgress();
        result = 272;
        return result;
      }
      // Counted before the download, so processed counts attempted photos, including ones that
      // later fail or are skipped.
      processed++;

      if (processed % 20 == 0) {
        System.gc();
      }

      if (photo.getFile().exists()) {
        photo.removeFromMediaStore(SyncPhotosTask.this.context);
      }

      Bitmap decoded = null;
      FileOutputStream fos = null;
      try {
        HotLog.logInfo(this, "run", "file getting: " + photo.getCachePath());
        byte[] data = NetworkClient.getInstance().fetchBytes(
            SyncPhotosTask.this.context, photo.getServerUrl());
        // A null download skips the photo without counting it in failed, so it does not change the
        // final code.
        if (data == null) {
          continue;
        }

        // check if canceled
        if (this.isCancelled()) {
          HotLog.logInfo(this, "run", "cancelled");
          stopProgress();
          result = 272;
          return result;
        }

        decoded = BitmapFactory.decodeByteArray(data, 0, data.length);

        fos = new FileOutputStream(photo.getCachePath());
        decoded.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        fos.flush();

        photo.restoreFromCache(context);
      } catch (OutOfMemoryError e) {
        failed++;
        HotLog.logError(e);
        System.gc();
      } catch (Exception e) {
        failed++;
        HotLog.logError(e);
      } finally {
        if (decoded != null && !decoded.isRecycled())
          decoded.recycle();
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            HotLog.logError(e);
          }
        }
      }
    }

    // mark the notification as finished
    RemoteViews contentView = notification.contentView;
    notification.contentIntent = contentIntent;
    // Auto-cancel lets the finished notification be dismissed by tapping it.
    notification.flags = notification.flags
        | Notification.FLAG_AUTO_CANCEL;
    contentView.setTextViewText(R.id.sync_text, context.getResources()
        .getString(R.string.notify_sync_done));
    contentView.setProgressBar(R.id.sync_pb, total, total, false);

    // stopProgress cancels notification 111, and the notify below reposts it in its finished state
    // with the done text and a full bar.
    stopProgress();
    HotLog.logInfo(this, "run", "succ");
    notificationManager.notify(111, notification);

    TipBadgeManager.getInstance(context).triggerAction(Tip.SYNC);

    // Any failed photo turns the result into 275, the partial-failure code.
    if (failed == 0)
      result = 262;
    else {
      result = 275;
    }
    return result;
  }

  protected void updateProgress(Integer... values) {
    // values holds the processed count first and the total second, matching both
    // publishProgress(0, total) and the timer's call.
    int downloaded = values[0];
    int total = values[1];
    RemoteViews contentView = notification.contentView;
    contentView.setTextViewText(R.id.sync_text, context
        .getString(R.string.notify_sync_doing)
        + " (" + downloaded + "/" + total + ")");
    contentView.setProgressBar(R.id.sync_pb, total, downloaded, false);
    notificationManager.notify(111, notification);
  }

  protected void showResult(Integer result) {
    switch (result.intValue()) {
      case 262:
        Resources res = context.getResources();
        String sync_succ = res.getString(R.string.toast_sync_succ);
        Toast.makeText(
            context,
            MessageFormat.format(sync_succ, new Object[] { Integer
                .valueOf(total) }), Toast.LENGTH_LONG).show();
        break;
      case 275:
        res = context.getResources();
        String sync_partly_fail = res
            .getString(R.string.toast_sync_partly_fail);
        // Photos skipped for null data count as successes here; for example, total 10 with failed
        // 3 reports 7.
        int succ = this.total - this.failed;
        Toast.makeText(
            context,
            MessageFormat.format(sync_partly_fail, new Object[] { Integer
                .valueOf(succ) }), Toast.LENGTH_LONG).show();
        break;
      // Cancellation shows no toast and only requests garbage collection.
      case 272:
        System.gc();
        break;
      default:
        break;
    }
  }
}
