/*
 * Settings screen for automatic wallpaper changes. loadSettings inflates the layout, binds views,
 * reflects the auto-change, frequency and night-mode preferences, and builds the frequency dialog.
 * onCreate then attaches click listeners, each given this activity and its package-visible
 * checkboxes, tips, dialog, index and values. Frequency entries and values come from two parallel
 * resource arrays selected by one stored index. Analytics sessions open in onResume and close in
 * onPause.
 */
package com.galderix.setting;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;
import com.galderix.wallpaper.WallpaperController;
import com.umeng.analytics.MobclickAgent;

public class AutoChangeSettingActivity extends BaseActivity
{

    LinearLayout autoChangeLayout;
    CheckBox autoChangeCheckBox;

    private LinearLayout frequencyLayout;
    private ArrayAdapter frequencyAdapter;

    private LinearLayout nightModeLayout;
    CheckBox nightModeCheckBox;

    TextView autoChangeTip;
    TextView frequencyTip;
    AlertDialog frequencyDialog;
    private String[] frequencyEntries;
    int[] frequencyValues;
    private Button frequencyButton;

    private Button returnButton;

    /**
     * Must stay within both frequency arrays, since the tip text and the dialog index with it.
     */
    Integer frequencyIndex;

    /**
     * Whether the image directory holds wallpapers; it does not change the checkbox state in
     * loadSettings.
     */
    boolean hasWallpaper;
    
    /**
     * Needs frequencyEntries and frequencyIndex, so it runs after both are set. The current index
     * is preselected, OK only closes the dialog, and the choice and dismiss listeners receive this
     * activity.
     */
    private void createFrequencyDialog()
    {
        frequencyDialog = new AlertDialog.Builder(this).setTitle(
            R.string.settings2_wallpaper_frequency_change_title).setSingleChoiceItems(
            frequencyEntries, frequencyIndex, new FrequencyChoiceListener(this)).setPositiveButton(
            R.string.ok, null).create();
        frequencyDialog.setOnDismissListener(new FrequencyDismissListener(this));
    }

    private void loadSettings()
    {
        this.setContentView(R.layout.settings2_auto_change);
        bindViews();

        hasWallpaper = WallpaperController.getInstance().hasMediaEntry(context,
            MediaStorage.getInstance().getImageDir());

        // Whatever hasWallpaper is, the checkbox ends up on only when WALLPAPER_AUTO_CHANGED is
        // true; otherwise it is cleared and the dependent controls are disabled.
        if (Prefs.getInstance().getBoolean(this.context,
            "WALLPAPER_AUTO_CHANGED", false) == true
            || hasWallpaper == true)
        {
            if (Prefs.getInstance().getBoolean(this.context,
                "WALLPAPER_AUTO_CHANGED", false) == true)
            {
                // check box on
                autoChangeCheckBox.setChecked(true);
                autoChangeTip.setText(R.string.settings2_is_auto_change_summary_on);
            }
            else
            {
                autoChangeCheckBox.setChecked(false);
                autoChangeTip.setText(R.string.settings2_is_auto_change_summary_off);
                disableControls();
            }
        }
        else
        {
            autoChangeCheckBox.setChecked(false);
            autoChangeTip.setText(R.string.settings2_is_auto_change_summary_off);
            disableControls();
        }

        SharedPreferences df = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Read from the default SharedPreferences with default 3, so the fourth frequency applies
        // until one is chosen. An index outside frequencyValues throws on the next line, and
        // onCreate only prints it.
        frequencyIndex = df.getInt("FREQUENCY_CHANGED", 3);

        // The format receives the minute value, not the index: index 3 inserts frequencyValues[3].
        frequencyTip.setText(String.format(this.getResources().getString(
            R.string.auto_change_wallpaper_Frequency), frequencyValues[frequencyIndex]));

        // Runs after disableControls, so the night-mode checkbox shows the stored flag even while
        // the controls are disabled.
        if (Prefs.getInstance().getBoolean(this.context, "NIGHT_MODE", false))
        {
            nightModeCheckBox.setChecked(true);
        }
        else
        {
            nightModeCheckBox.setChecked(false);
        }

        createFrequencyDialog();
    }

    /**
     * Must follow setContentView, since every lookup searches the inflated layout. The entries and
     * values arrays read here must keep the same length and order.
     */
    private void bindViews()
    {

        autoChangeLayout = (LinearLayout) findViewById(R.id.settings2_autoChange);
        autoChangeCheckBox = (CheckBox) findViewById(R.id.checkBox_autoChange);

        frequencyLayout = (LinearLayout) findViewById(R.id.settings2_frequency);
        frequencyAdapter = ArrayAdapter.createFromResource(this, R.array.auto_change_frequency_entry,
            android.R.layout.simple_spinner_item);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        nightModeLayout = (LinearLayout) findViewById(R.id.auto_change_night_mode);
        nightModeCheckBox = (CheckBox) findViewById(R.id.checkBox_nightMode);

        frequencyEntries = this.getResources().getStringArray(R.array.auto_change_frequency_entry);
        frequencyValues = this.getResources().getIntArray(R.array.auto_change_frequency_value);

        returnButton = (Button) findViewById(R.id.setting_return);
        autoChangeTip = (TextView) findViewById(R.id.autoChange_tip);
        frequencyTip = (TextView) findViewById(R.id.auto_change_frequency_tip);

        frequencyButton = (Button) findViewById(R.id.frequency_button);
    }

    final void enableControls()
    {
        frequencyButton.setEnabled(true);
        frequencyLayout.setEnabled(true);
        nightModeLayout.setEnabled(true);
    }

    /**
     * Also unchecks the night-mode box, but only on screen; no preference is written here.
     */
    final void disableControls()
    {
        nightModeCheckBox.setChecked(false);
        frequencyButton.setEnabled(false);
        frequencyLayout.setEnabled(false);
        nightModeLayout.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            loadSettings();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Attached after loadSettings because it binds the layouts these listeners are set on.
        autoChangeLayout.setOnClickListener(new AutoChangeClickListener(this));

        frequencyLayout.setOnClickListener(new ShowDialogListener(this));

        nightModeLayout.setOnClickListener(new NightModeListener(this));

        returnButton.setOnClickListener(new FinishAutoChangeListener(this));

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            // Analytics errors are printed and do not interrupt the lifecycle.
            MobclickAgent.onPause(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            MobclickAgent.onResume(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
