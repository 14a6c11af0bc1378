/*
 * Settings screen with one toggle, SYNC_DOWNLOAD. setupContent inflates the layout, binds the
 * views, and shows the stored flag in the checkbox and its tip. onCreate then attaches a
 * SyncDownloadListener to the row and a FinishDownloadSettingListener to the return button. Both
 * receive this activity, whose checkbox and tip are package-visible.
 */
package com.galderix.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;
import com.umeng.analytics.MobclickAgent;

public class DownloadSettingActivity extends BaseActivity
{

    CheckBox syncCheckBox;

    private LinearLayout downloadLayout;

    private Button returnButton;
    TextView syncTip;

    /**
     * Checkbox and tip always agree: true gives checked with the on summary, while false or
     * missing gives unchecked with the off summary.
     */
    protected void setupContent()
    {
        this.setContentView(R.layout.settings2_download_settings);

        bindViews();

        if (Prefs.getInstance().getBoolean(this.context, "SYNC_DOWNLOAD", false) == true)
        {
            // checkbox on
            syncCheckBox.setChecked(true);
            syncTip.setText(R.string.settings2_is_sync_favorite_summary_on);
        }
        else
        {
            syncCheckBox.setChecked(false);
            syncTip.setText(R.string.settings2_is_sync_favorite_summary_off);
        }
    }

    /**
     * Only valid after setContentView; before it every lookup returns null.
     */
    protected void bindViews()
    {
        downloadLayout = (LinearLayout) findViewById(R.id.settings2_downloadSetting);
        syncCheckBox = (CheckBox) findViewById(R.id.checkBox_is_sync_favorite);
        returnButton = (Button) findViewById(R.id.setting_return);
        syncTip = (TextView) findViewById(R.id.download_tip);
    }

    /** 
     * when the activity is tarting the event exists mainly to do some initialization，for example setting Title and Layout
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before the listeners are set, since it binds the views they attach to.
        setupContent();

        downloadLayout.setOnClickListener(new SyncDownloadListener(this));

        returnButton.setOnClickListener(new FinishDownloadSettingListener(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // Analytics errors are logged, so pausing and resuming continue.
            MobclickAgent.onPause(this);
        }
        catch (Exception e)
        {
            HotLog.logError(e);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            MobclickAgent.onResume(this);
        }
        catch (Exception e)
        {
            HotLog.logError(e);
        }
    }
}
