/*
 * Counts down the page-load timeout for a ProgressChromeClient. When it expires, it posts a
 * load-timeout message to the hosting activity's handler; ticks do nothing.
 */
package com.galderix.navigation;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

import com.galderix.util.ActionMessageHandler;

class LoadingTimer extends CountDownTimer
{
    final ProgressChromeClient client;

    LoadingTimer(ProgressChromeClient client, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.client = client;
    }

    @Override
    public void onFinish()
    {
        // page loading out time, send message to notification

        if (client.activity.clientHandler != null)
        {
            // Sent only when the activity received a handler from its Intent; otherwise the
            // timeout passes silently.
            Message msg = new Message();
            msg.what = ActionMessageHandler.EVENT_LOAD_TIMEOUT;

            Bundle data = new Bundle();
            // The index lets one handler serving several pages tell which page timed out. It is -1
            // when the Intent carried none.
            data.putInt("index", client.activity.pageIndex);
            msg.setData(data);

            msg.setTarget(client.activity.clientHandler);
            msg.sendToTarget();
        }

    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // timer countdown
    }
}
