/*
 * Keeps a small tree of badge views for menu targets and routes tip and click signals to them. The
 * constructor refreshes each Tip's enabled state for the app's version code, then registers four
 * targets: a manager node whose children are the wallpaper and live-wallpaper settings, and a
 * separate explorer node. addNode fills the three maps that the tasks read: Tip to target, click
 * event to target, and target to its TipView. triggerAction and dispatchEvent each start a task
 * that looks the node up on a background thread and updates it on the UI thread.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.galderix.R;
import com.galderix.util.HotLog;

import java.util.HashMap;
import java.util.Map;

public class TipBadgeManager {
	
	private static TipBadgeManager instance = null;	
	Map actionKeys = new HashMap();
	Map eventKeys = new HashMap();
	Map nodes = new HashMap();	
	Context context;
	
	/**
	 * Any exception during setup is logged and swallowed, and the maps keep only the nodes
	 * registered before it.
	 */
	private TipBadgeManager(Context context){
		try{
			this.context = context;
			for (Tip action : Tip.values()) {
				int versionCode = AppVersionInfo.getInstance().getVersionCode(context);
				action.updateEnabled(context, versionCode);
			}
		
			TipView navManagerTipView = addNode(null, MenuTarget.NAV_MANAGER, new Tip[]{},new ClickEvent[]{ClickEvent.NAV_MANAGER_CLICKED});
			addNode(navManagerTipView, MenuTarget.SETTING_WALLPAPER, new Tip[]{Tip.AUTO_SYNC, Tip.SYNC, Tip.DOWNLOAD_WALLPAPER},new ClickEvent[]{ClickEvent.SETTING_WALLPAPER_CLICKED});
			addNode(navManagerTipView, MenuTarget.SETTING_LIVE, new Tip[]{Tip.DOWNLOAD_LIVE}, new ClickEvent[]{ClickEvent.SETTING_LIVE_CLICKED});
		
			addNode(null, MenuTarget.NAV_EXPLORER, new Tip[]{Tip.EXPLORER_INIT},new ClickEvent[]{ClickEvent.NAV_EXPLORER_CLICKED});
		
		}catch(Exception exception){
			HotLog.logError(exception);
		}
	}
	
	/**
	 * The context from the first call is kept and used for every view built later; contexts passed
	 * on later calls are ignored.
	 */
	public static TipBadgeManager getInstance(Context context){
		if(instance == null){
			synchronized(TipBadgeManager.class){
				if(instance == null){
					instance = new TipBadgeManager(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * The badge starts invisible, pinned to the top-right corner with 2-pixel margins; -1 is
	 * RelativeLayout.TRUE for the alignment rules. If a tip or event is listed for two targets, it
	 * maps to the last one registered.
	 */
	private TipView addNode(TipView parent, MenuTarget target, Tip[] tips, ClickEvent[] clearClickEvents){
		RelativeLayout relativeLayout = new RelativeLayout(context);
		LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relativeLayout.setLayoutParams(relativeLayoutParams);
		
		ImageView badgeImageview = new ImageView(context);
		badgeImageview.setImageResource(R.drawable.new_tip);
		LayoutParams badgeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		badgeLayoutParams.topMargin = 2;
		badgeLayoutParams.rightMargin = 2;
		badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		badgeImageview.setLayoutParams(badgeLayoutParams);
		badgeImageview.setVisibility(View.INVISIBLE);
		relativeLayout.addView(badgeImageview);

		TipView tipView = new TipView(this, parent, relativeLayout, badgeImageview);
		nodes.put(target, tipView);
		for(Tip tip : tips){
			actionKeys.put(tip, target);
		}
		
		for(ClickEvent clickEvent : clearClickEvents){
			eventKeys.put(clickEvent, target);
		}
		
		return tipView;
	}	
	

	public RelativeLayout getLayout(MenuTarget target){
		TipView tipView = (TipView)nodes.get(target);
		if(tipView != null){
			return tipView.detachLayout();
		}
		return null;
	}

	public void dispatchEvent(ClickEvent clickEvent, boolean clear){
		new TipEventTask(this, clickEvent, clear).execute();
	}
	
	public void triggerAction(Tip tip){
		new TipRefreshTask(this, tip).execute();
	}
}
