/*
 * Click handler that reads the page_title online parameter through the analytics agent. It shows
 * the value in a short toast, or a fixed notice when the returned text is empty.
 */
package com.galderix;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

class OnlineParamsClickListener implements View.OnClickListener {
	OnlineParamsClickListener(Androidesk a) {
		this.activity = a;
	}

	/** Current main activity */
	final Androidesk activity;

	@Override
	public void onClick(View v) {

		String value = MobclickAgent.getConfigParams(activity.hostContext, "page_title");
		if (value.equals("")) {
			Toast.makeText(activity.hostContext, "Get No Online Params", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.hostContext, "Online Params:" + value, Toast.LENGTH_SHORT).show();
		}

	}

}
