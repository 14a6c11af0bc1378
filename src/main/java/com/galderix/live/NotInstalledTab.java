/*
 * Tab listing the local live wallpaper package files returned by the manager's getLocalApks. load
 * builds a FileItemAdapter over them, writes the count in parentheses in the header, and makes the
 * adapter the list's provider.
 */
package com.galderix.live;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.AndroideskApplication;

import java.util.List;

public class NotInstalledTab extends AbstractLivePanel {
    private FileItemAdapter adapter;

    public NotInstalledTab(
            Context context,
            ListView listView,
            LinearLayout titleButton,
            TextView titleView,
            AndroideskApplication application,
            Handler handler) {
        super(context, listView, titleButton, titleView, application, handler);
        // Data is loaded at construction, so the list's adapter must already be a LiveItemAdapter.
        load(context);
    }

    @Override
    public void load(Context context) {
        List list = app.getLiveWallpaperManager().getLocalApks();
        adapter = new FileItemAdapter(list, context, app, mainHandler);
        adapter.setItems(list);
        titleView.setText("(" + list.size() + ")");
        ((LiveItemAdapter) listView.getAdapter()).setProvider(adapter);
    }
}
