/*
 * Live panel over the list that the application's live wallpaper manager returns from
 * getLiveItems. Each load wraps that list in a new InstalledAdapter, shows the count in the title
 * (three items give "(3)") and makes that adapter the provider of the list's LiveItemAdapter.
 */
package com.galderix.live;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.AndroideskApplication;

import java.util.List;

public class LiveListPanel extends AbstractLivePanel {
	private InstalledAdapter adapter;

	public LiveListPanel(Context context,
			ListView listView,
			LinearLayout rootLayout,
			TextView titleView,
			AndroideskApplication app,
			Handler mainHandler) {
		super(context, listView, rootLayout, titleView, app, mainHandler);
		// Loads at once, so the list view must already hold a LiveItemAdapter before construction.
		load(context);
	}

	@Override
	public void load(Context context) {
		List list = app.getLiveWallpaperManager().getLiveItems();
		adapter = new InstalledAdapter(list, context, app, mainHandler);
		adapter.setItems(list);
		titleView.setText("(" + list.size() + ")");
		((LiveItemAdapter) listView.getAdapter()).setProvider(adapter);
	}
}
