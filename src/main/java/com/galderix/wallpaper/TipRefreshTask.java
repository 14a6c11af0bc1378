/*
 * Looks up the TipView mapped to one Tip through the manager's maps on a background thread, then
 * asks it on the UI thread to show that tip. A tip with no registered target leaves every badge
 * unchanged.
 */
package com.galderix.wallpaper;

import android.os.AsyncTask;

class TipRefreshTask extends AsyncTask<Void, Object, Object>{
	
	final TipBadgeManager manager;
	final Tip action;
	
	TipRefreshTask(TipBadgeManager manager, Tip action){
		this.manager = manager;
		this.action = action;
	}

	protected TipView findNode(Void... params){
		MenuTarget actionTarget = (MenuTarget)manager.actionKeys.get(action);
		TipView tipView = (TipView)manager.nodes.get(actionTarget);
		return tipView;
	}
	
	protected void refreshNode(TipView node){
		if(node != null){
			node.showTip(action);
		}
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		return findNode(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.refreshNode((TipView)result);
		
	}
	
}
