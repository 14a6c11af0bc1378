/*
 * Settings screen for the one-click wallpaper feature. onCreate inflates the layout, finds the
 * views and loads the stored "from" mode, then attaches the apply, return and source-choice
 * listeners and shows the current source. Helper methods ask the launcher to add a one-click
 * shortcut or remove shortcuts that point to older activity classes. onPause and onResume report
 * to analytics.
 */
package com.galderix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galderix.BaseActivity;
import com.galderix.OnekeyWallpaperActivity;
import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.wallpaper.Prefs;
import com.umeng.analytics.MobclickAgent;

public class OneClickSettingActivity extends BaseActivity {

	private Button returnButton;
	private LinearLayout oneClickLayout;
	
	private LinearLayout fromLayout;
	private TextView fromTipsText;
	/**
	 * Labels for the source choice; index 0 is online and index 1 is local, the same values stored
	 * in fromMode.
	 */
	String[] fromOptions;
	/**
	 * Current source from "ONEKEY_FROM": 1 means local, any other value is shown as online.
	 */
	Integer fromMode;

	/**
	 * Must run before any listener is attached, since it fills in the view fields.
	 */
	protected void initLayout() {
		setContentView(R.layout.settings2_one_click);
		initViews();
	}

	protected void initViews() {
		returnButton = (Button) findViewById(R.id.setting_return);
		oneClickLayout = (LinearLayout) findViewById(R.id.settings2_oneClick);
		fromLayout = (LinearLayout) findViewById(R.id.settings2_onekey_from);
		
		fromOptions = new String[2];
		fromOptions[0] = getResources().getString(R.string.settings2_onekey_from_online);
		fromOptions[1] = getResources().getString(R.string.settings2_onekey_from_local);
		// Defaults to 0, online, when nothing has been saved.
		fromMode = Prefs.getInstance().getInt(context, "ONEKEY_FROM", 0);
		
		fromTipsText = (TextView) findViewById(R.id.onekey_from_tips);
	}

	/**
	 * Call again after fromMode changes so the summary matches, for example 1 shows the local
	 * label.
	 */
	final void updateFromTips() {
		if (fromMode.intValue() == 1) {
			fromTipsText.setText(R.string.settings2_onekey_from_local);
		} else {
			fromTipsText.setText(R.string.settings2_onekey_from_online);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// setContentView runs inside initLayout before initViews, because findViewById needs the
		// inflated layout.
		initLayout();
		oneClickLayout.setOnClickListener(new ApplyOneClickListener(this));
		returnButton.setOnClickListener(new FinishOneClickListener(this));
		updateFromTips();
		fromLayout.setOnClickListener(new ShowOneClickChoiceListener(this));
	}

	/**
	 * Asks the launcher, through its install-shortcut broadcast, for a home-screen icon that opens
	 * OnekeyWallpaperActivity.
	 */
	final void createShortcut() {
		Toast.makeText(context,
				R.string.toast_wallpaper_one_click_icon_is_creating,
				Toast.LENGTH_SHORT).show();
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setClassName(
				context, OnekeyWallpaperActivity.class.getName());

		// setClass replaces the component set on the previous line with the same class.
		shortcutIntent.setClass(context, OnekeyWallpaperActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);

		/* ShortcutIcon */
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
				.fromContext(context, R.drawable.icon2);
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.shortcut_label));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// false asks the launcher not to add a second icon when one with the same name and intent
		// already exists.
		intent.putExtra("duplicate", false);
		context.sendBroadcast(intent);
	}

	// 删掉快捷方式
	final void removeOldShortcuts() {
		// Two separate broadcasts, one for each older activity class, each with the shortcut
		// label, which launchers match along with the intent.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// The old classes are named by string, so they need no compile-time reference.
		shortcutIntent.setClassName(context,
				"com.androidesk.AutoWallpaperActivity");
		Intent removeShortCut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		// These literal keys are the same strings as Intent.EXTRA_SHORTCUT_NAME and
		// Intent.EXTRA_SHORTCUT_INTENT used in createShortcut.
		removeShortCut.putExtra("android.intent.extra.shortcut.NAME", context
				.getResources().getString(R.string.shortcut_label));
		removeShortCut.putExtra("android.intent.extra.shortcut.INTENT",
				shortcutIntent);
		context.sendBroadcast(removeShortCut);
		HotLog.logInfo(this, "run", "old shortcut deleting");
		Intent shortcutIntent2 = new Intent(Intent.ACTION_MAIN);
		shortcutIntent2.setClassName(context,
				"com.androidesk.ShortcutOnclickActivity");
		Intent removeShortCut2 = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		removeShortCut2.putExtra("android.intent.extra.shortcut.NAME", context
				.getResources().getString(R.string.shortcut_label));
		removeShortCut2.putExtra("android.intent.extra.shortcut.INTENT",
				shortcutIntent2);
		context.sendBroadcast(removeShortCut2);
		HotLog.logInfo(this, "run", "older shortcut deleting");
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Analytics failures are logged and never stop the lifecycle call.
		try { 
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Matches the onPause call so analytics can pair the session.
		try { 
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

}
