/*
 * Handler for bottom-tab clicks. msg.what selects the tab, and codes 2 to 5 each log an analytics
 * event under the same event id with that tab's label, using the main activity's host context. Any
 * other code is ignored.
 */
package com.galderix;

import android.os.Handler;
import android.os.Message;

import com.galderix.wallpaper.ClickEvent;
import com.galderix.wallpaper.TipBadgeManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 底部选项卡点击后处理业务逻辑的Handler
 */
public class BottomTabHandler extends Handler implements Serializable {

	final Androidesk activity;
	public BottomTabHandler(Androidesk a) {
		this.activity = a;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				MobclickAgent.onEvent(activity.hostContext, "底部tab", "分类");
				break;
			case 3:
				MobclickAgent.onEvent(activity.hostContext, "底部tab", "推荐");
				// Codes 3 and 5 also tell the badge manager that their tab was clicked, passing
				// false.
				TipBadgeManager.getInstance(activity.app.getContext()).dispatchEvent(
						ClickEvent.NAV_EXPLORER_CLICKED, false);
				break;
			case 4:
				MobclickAgent.onEvent(activity.hostContext, "底部tab", "败家姐");
				break;
			case 5:
				MobclickAgent.onEvent(activity.hostContext, "底部tab", "管理");
				TipBadgeManager.getInstance(activity.app.getContext()).dispatchEvent(
						ClickEvent.NAV_MANAGER_CLICKED, false);
				break;

		}
	}
}
