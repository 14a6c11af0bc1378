/*
 * Looks up the TipView registered for one click event on a background thread, then, on the UI
 * thread, passes the stored flag to that node's hide method. An event with no registered target
 * resolves to no node, and nothing changes.
 */
package com.galderix.wallpaper;

import android.os.AsyncTask;

class TipEventTask extends AsyncTask<Void, Object, Object>{
	
	final TipBadgeManager manager;
	final ClickEvent event;
	final boolean enabled;
	
	TipEventTask(TipBadgeManager manager, ClickEvent event, boolean enabled){
		this.manager = manager;
		this.event = event;
		this.enabled = enabled;
	}

	protected TipView findNodeForEvent(Void... params){
		MenuTarget objectTarget = (MenuTarget)manager.eventKeys.get(event);
		TipView tipView = (TipView)manager.nodes.get(objectTarget);
		return tipView;
	}
	
	protected void applyEnabled(TipView node){
		if(node != null){
			node.hide(enabled);
		}
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		return findNodeForEvent(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.applyEnabled((TipView)result);
		
	}
	
}
