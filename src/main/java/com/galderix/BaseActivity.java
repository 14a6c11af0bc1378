/*
 * Base for the app's plain activities. onCreate stores the activity itself as context and the
 * application cast to AndroideskApplication. onPause and onResume report the session to Umeng
 * analytics, and onStop logs the log file size. Each step after its super call is wrapped so that
 * a failure is only logged. Subclasses must call super.onCreate before using context, as
 * OnekeyWallpaperActivity does.
 */
package com.galderix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galderix.util.HotLog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    public Context context;
    public AndroideskApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;
            application = (AndroideskApplication) getApplication();
        } catch (Exception ex) {
            HotLog.logError(ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            HotLog.logInfo(this, "onStop", "log: " + HotLog.getLogFileSize() + " byte.");
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }
}
