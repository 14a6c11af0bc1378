/*
 * Tab listing the packages returned by the manager's getUpdatablePackages through an
 * UpdateAdapter. load rebuilds the adapter, writes the count in parentheses in the header, and
 * sets the adapter as the list's provider.
 */
package com.galderix.live;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.AndroideskApplication;

import java.util.List;

public class UpdateTab extends AbstractLivePanel {
    private UpdateAdapter adapter;

    public UpdateTab(
            Context context,
            ListView listView,
            LinearLayout titleButton,
            TextView titleView,
            AndroideskApplication application,
            Handler handler) {
        super(context, listView, titleButton, titleView, application, handler);
        // Data is loaded in the constructor, so the list must already carry a LiveItemAdapter.
        load(context);
    }

    @Override
    public void load(Context context) {
        List list = app.getLiveWallpaperManager().getUpdatablePackages();
        adapter = new UpdateAdapter(list, context, app, mainHandler);
        adapter.setItems(list);
        titleView.setText("(" + list.size() + ")");
        ((LiveItemAdapter) listView.getAdapter()).setProvider(adapter);
    }
}
