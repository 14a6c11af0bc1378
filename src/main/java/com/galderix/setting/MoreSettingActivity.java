/*
 * Settings screen for album clearing, cache clearing, diagnosis reporting and local-album
 * management. loadSettings inflates the layout, binds the rows, and reflects the DISABLE_DIAGNOSIS
 * and LOCAL_ALBUMS_MANAGED flags. onCreate then gives each row and the return button a listener
 * that receives this activity. The checkboxes, tip, progress dialog and handler are
 * package-visible.
 */
package com.galderix.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;
import com.umeng.analytics.MobclickAgent;

public class MoreSettingActivity extends BaseActivity
{
    private LinearLayout clearLocalAlbumLayout;

    private LinearLayout clearCacheLayout;

    private LinearLayout sendDiagnosisLayout;

    CheckBox sendDiagnosisCheckBox;

    private Button returnButton;
    private LinearLayout manageLocalLayout;
    CheckBox manageLocalCheckBox;
    TextView manageLocalTip;

    ProgressDialog progressDialog;
    /**
     * Created with the activity, before onCreate runs, and given this activity.
     */
    Handler handler = new MoreSettingHandler(this);

    private void loadSettings()
    {
        this.setContentView(R.layout.settings2_more_settings);
        bindViews();

        // The checkbox shows the inverse of DISABLE_DIAGNOSIS: a missing or false flag means
        // reporting is on, so the box is checked.
        if (Prefs.getInstance().getBoolean(this.context, "DISABLE_DIAGNOSIS", false) == true)
        {
            sendDiagnosisCheckBox.setChecked(false);
        }
        else
        {
            sendDiagnosisCheckBox.setChecked(true);
        }
        // Checkbox and tip are set together, so the summary text matches the stored flag.
        if (Prefs.getInstance().getBoolean(this.context,
            "LOCAL_ALBUMS_MANAGED", false) == true)
        {
            manageLocalCheckBox.setChecked(true);
            manageLocalTip.setText(R.string.settings2_is_manage_local_picture_summary_on);
        }
        else
        {
            manageLocalCheckBox.setChecked(false);
            manageLocalTip.setText(R.string.settings2_is_manage_local_picture_summary_off);
        }
    }

    /**
     * Call only after setContentView, as loadSettings does.
     */
    protected void bindViews()
    {
        clearLocalAlbumLayout = (LinearLayout) findViewById(R.id.settings2_clearLocalAlbum);
        clearCacheLayout = (LinearLayout) findViewById(R.id.settings2_clearCache);
        sendDiagnosisLayout = (LinearLayout) findViewById(R.id.settings2_sendDiagnosis);
        sendDiagnosisCheckBox = (CheckBox) findViewById(R.id.checkBox_sendDiagnosis);
        returnButton = (Button) findViewById(R.id.setting_return);
        manageLocalLayout = (LinearLayout) findViewById(R.id.settings2_manageLocal);
        manageLocalCheckBox = (CheckBox) findViewById(R.id.checkBox_manageLocal);
        manageLocalTip = (TextView) findViewById(R.id.is_manage_local_tip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must precede the listener setup, which uses the views bound here.
        loadSettings();

        clearLocalAlbumLayout.setOnClickListener(new ClearAlbumListener(this));
        clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
        sendDiagnosisLayout.setOnClickListener(new DiagnosisToggleListener(this));
        returnButton.setOnClickListener(new FinishMoreSettingListener(this));
        manageLocalLayout.setOnClickListener(new LocalAlbumsToggleListener(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // Analytics errors are logged rather than thrown, so the lifecycle callback completes.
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
