/*
 * Base for the live wallpaper panels. It keeps the list, root layout, title view, application and
 * handler it is given, and builds on the load method each subclass supplies. refresh simply reruns
 * load. showList and hideList switch the root's background drawable together with the list's
 * visibility.
 */
package com.galderix.live;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.AndroideskApplication;
import com.galderix.R;

public abstract class AbstractLivePanel implements LivePanelLoader {
	protected ListView listView;
	private LinearLayout rootLayout;
	protected TextView titleView;
	protected AndroideskApplication app;
	protected Handler mainHandler;

	public AbstractLivePanel(Context context,
			ListView listView,
			LinearLayout rootLayout,
			TextView titleView,
			AndroideskApplication app,
			Handler mainHandler) {
		this.rootLayout = rootLayout;
		this.titleView = titleView;
		this.listView = listView;
		this.app = app;
		this.mainHandler = mainHandler;
	}

	public void refresh(Context context) {
		load(context);
	}

	public void showList(Context context) {
		rootLayout.setBackgroundResource(R.drawable.live_focus);
		listView.setVisibility(ListView.VISIBLE);
	}

	public void hideList(Context context) {
		rootLayout.setBackgroundResource(R.drawable.live_dark);
		// GONE rather than INVISIBLE, so the hidden list takes no space in the root layout.
		listView.setVisibility(ListView.GONE);
	}

	public void showCountingText(Context context) {
		titleView.setText(R.string.settings2_livepaper_tab_counting);
	}
}
