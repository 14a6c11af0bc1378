/*
 * Reports promotion events from the exchange view to MobclickAgent analytics. The library calls
 * onReportStart with a parameter map; entries whose value is one of three report codes cause the
 * map's "promoter" value to be logged under an event name, and onReportEnd does nothing.
 */
package com.galderix.setting;

import com.umeng.analytics.MobclickAgent;
import com.umeng.common.net.o;
import com.umeng.newxp.controller.XpListenersCenter;

import java.util.Map;
import java.util.Set;

class BannerReportListener implements XpListenersCenter.ReportListener {
	final UMBannerActivity activity;

	BannerReportListener(UMBannerActivity activity) {
		this.activity = activity;
	}

	public void onReportStart(Map param) {

		// Every entry is checked, so a map holding several matching codes logs one event per
		// match; codes 7 and 3 log "downapp", code 2 logs "browserapp". A matching map must hold a
		// "promoter" key.
		for (Map.Entry e : (Set<Map.Entry>) param.entrySet()) {

			// log the promoter as a download or browse event by report code
			if (e.getValue() == Integer.valueOf(7)) {
				String promoter = param.get("promoter").toString();
				MobclickAgent.onEvent(activity, "downapp", promoter);
			} else if(e.getValue() == Integer.valueOf(2) ) {
				String promoter = param.get("promoter").toString();
				MobclickAgent.onEvent(activity, "browserapp", promoter);
			} else if (e.getValue() == Integer.valueOf(3)) {
				String promoter = param.get("promoter").toString();
				MobclickAgent.onEvent(activity, "downapp", promoter);
			}
		}

	}

	public void onReportEnd(o.a tmpRemoteItem) {

	}

}
