/*
 * Builds the rows for updatable live wallpapers from LiveWallpaperItem objects. Each row shows the
 * icon or the launcher fallback, the title, and an update button whose listener passes the row's
 * item on to the live wallpaper manager.
 */
package com.galderix.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderix.AndroideskApplication;
import com.galderix.R;

import java.util.ArrayList;
import java.util.List;

class UpdateAdapter implements LiveItemProvider {
    List items = new ArrayList();
    Context context;
    AndroideskApplication application;
    Handler handler;

    public UpdateAdapter(List list, Context context, AndroideskApplication application, Handler handler) {
        items = list;
        this.context = context;
        this.application = application;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Items must be LiveWallpaperItem objects, and position must be below getCount.
        LiveWallpaperItem item = (LiveWallpaperItem) items.get(position);
        Drawable icon = item.getIcon();
        String title = item.getTitle();
        // A new row is inflated on every call, and the passed view is not reused.
        View itemView = View.inflate(context, R.layout.local_livewallpaper_item, null);
        RelativeLayout line = (RelativeLayout) itemView.findViewById(R.id.livepaperLine);
        ImageView iconView = (ImageView) line.findViewById(R.id.liveicon);
        TextView nameView = (TextView) line.findViewById(R.id.livename);
        if (icon == null) {
            iconView.setImageResource(R.drawable.ic_launcher);
        } else {
            iconView.setImageDrawable(icon);
        }
        nameView.setText(title);
        Button button = (Button) line.findViewById(R.id.liveop);
        button.setText(R.string.settings2_livepaper_tab_update);
        // Clicks are handled by an UpdateClickListener holding this adapter and the item.
        button.setOnClickListener(new UpdateClickListener(this, item));
        return itemView;
    }

    public void setItems(List list) {
        items = list;
    }
}
