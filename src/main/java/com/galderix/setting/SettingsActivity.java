/*
 * Main settings menu. onCreate takes an optional client handler from the launching intent,
 * inflates the menu, finds each row, adds "new" badges and attaches a listener to each row it
 * keeps; the live wallpaper, feedback and quit rows are hidden. A first back press is sent to the
 * client handler when one exists. onPause and onResume report to analytics.
 */
package com.galderix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galderix.BaseActivity;
import com.galderix.R;
import com.galderix.util.ActionMessageHandler;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.MenuTarget;
import com.galderix.wallpaper.TipBadgeManager;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends BaseActivity {

    private LinearLayout wallpaperLayout;
    private LinearLayout albumLayout;
    private LinearLayout liveWallpaperLayout;
    private LinearLayout autoChangeLayout;
    private LinearLayout oneClickLayout;
    private LinearLayout downloadLayout;
    private LinearLayout qualityLayout;
    private LinearLayout moreLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout rateLayout;
    private LinearLayout versionCheckLayout;
    private LinearLayout helpLayout;
    private LinearLayout aboutLayout;
    private RelativeLayout quitLayout;
    private LinearLayout wallpaperNewLayout;
    private LinearLayout liveNewLayout;
    /**
     * Comes from the "clientHdl" intent extra and stays null when the activity was started without
     * it.
     */
    private ActionMessageHandler clientHandle = null;
    
    /**
     * A single try covers every lookup, so a failure partway through leaves the later fields null
     * and onCreate then fails in its own try.
     */
    private void initViews() {
        try {
            wallpaperLayout = (LinearLayout) findViewById(R.id.settings_wallpaper);
            liveWallpaperLayout = (LinearLayout) findViewById(R.id.settings_live_wallpaper);
            albumLayout = (LinearLayout) findViewById(R.id.settings_album);
            oneClickLayout = (LinearLayout) findViewById(R.id.settings_wallpaperOneClick);
            autoChangeLayout = (LinearLayout) findViewById(R.id.settings_wallpaperAutoChange);
            downloadLayout = (LinearLayout) findViewById(R.id.settings_downloadSetting);
            qualityLayout = (LinearLayout) findViewById(R.id.settings_wallpaperQuality);
            moreLayout = (LinearLayout) findViewById(R.id.settings_moreSetting);
            feedbackLayout = (LinearLayout) findViewById(R.id.settings_feedback);
            rateLayout = (LinearLayout) findViewById(R.id.settings_rate);
            versionCheckLayout = (LinearLayout) findViewById(R.id.settings_versionCheck);
            helpLayout = (LinearLayout) findViewById(R.id.settings_help);
            aboutLayout = (LinearLayout) findViewById(R.id.settings_about);
            quitLayout = (RelativeLayout) findViewById(R.id.setting_quit);
            
            wallpaperNewLayout = (LinearLayout) findViewById(R.id.wallpaper_new);
            liveNewLayout = (LinearLayout) findViewById(R.id.livepaper_new);
            // Badge views come from TipBadgeManager and go into placeholder layouts next to the
            // matching rows.
            wallpaperNewLayout.addView(TipBadgeManager.getInstance(application.getContext()).getLayout(MenuTarget.SETTING_WALLPAPER));
            liveNewLayout.addView(TipBadgeManager.getInstance(application.getContext()).getLayout(MenuTarget.SETTING_LIVE));
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }
    
	/**
	 * Results from child activities are deliberately ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        try {
        	
            HotLog.logInfo(this, "onCreate", "done");
            // The extra must be an ActionMessageHandler; a different type throws here, is caught
            // below, and the rest of setup is skipped.
            this.clientHandle = (ActionMessageHandler) getIntent().getSerializableExtra("clientHdl");

            // Must come before initViews, which looks views up in this layout.
            setContentView(R.layout.settings_main);

            initViews();

            wallpaperLayout.setOnClickListener(new OpenWallpaperListener(this));
            albumLayout.setOnClickListener(new OpenLocalAlbumListener(this));
            // Hidden, so it gets no listener.
            liveWallpaperLayout.setVisibility(View.GONE);
            autoChangeLayout.setOnClickListener(new OpenAutoChangeListener(this));
            
            oneClickLayout.setOnClickListener(new OpenOneClickListener(this));
            downloadLayout.setOnClickListener(new OpenDownloadSettingListener(this));
            qualityLayout.setOnClickListener(new WallpaperQualityListener(this));
            moreLayout.setOnClickListener(new OpenMoreSettingListener(this));
            // The row is hidden but still gets a listener, which does nothing.
            feedbackLayout.setVisibility(View.GONE);
            feedbackLayout.setOnClickListener(new EmptyClickListener(this));
            rateLayout.setOnClickListener(new OpenRateListener(this));
            versionCheckLayout.setOnClickListener(new StartUploadListener(this));
            helpLayout.setOnClickListener(new OpenHelpListener(this));
            // Hidden and left without a listener.
            quitLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            HotLog.logError(e);
        }
    }

    /**
     * The first back press (repeat count 0) is consumed only when a client handler exists. The
     * handler gets the back message and the activity is not finished here. Without a handler it
     * returns false, so the system handles back as usual. Other keys and repeated back presses go
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean retVal = false;

        // getRepeatCount is 0 only on the first press event; events from a held key go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            // notify the client handler that settings is being left
            Message msg = null;

            if (this.clientHandle != null) {
                msg = new Message();
                // EVENT_BACK is queued to the client handler, so it runs after this method
                // returns.
                msg.what = ActionMessageHandler.EVENT_BACK;
                msg.setTarget(clientHandle);
                msg.sendToTarget();
                retVal = true;
            }
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

    @Override
    public void onPause(){
        super.onPause();
        try { 
			// Analytics errors are logged and do not stop the lifecycle.
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
    }
    
    @Override
    public void onResume(){
        super.onResume();
        try { 
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
    }
    
    @Override
    public void onStart() {
    	// Only calls super.
    	super.onStart();
    	
    	
    }

}
