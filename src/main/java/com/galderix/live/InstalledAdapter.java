/*
 * Builds the rows for installed live wallpapers from WallpaperEntry objects. Each row shows the
 * icon or the launcher fallback, the label, and one button that opens the system uninstall screen
 * for the package.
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

class InstalledAdapter implements LiveItemProvider {
    List items = new ArrayList();
    Context context;
    AndroideskApplication application;
    Handler handler;

    public InstalledAdapter(List list, Context context, AndroideskApplication application, Handler handler) {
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
        Drawable icon = ((WallpaperEntry) items.get(position)).getIcon();
        String packageName = ((WallpaperEntry) items.get(position)).getPackageName();
        String label = ((WallpaperEntry) items.get(position)).getLabel();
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
        nameView.setText(label);
        Button button = (Button) line.findViewById(R.id.liveop);
        // That one package gets no button, and every other package gets an uninstall button bound
        // to its name. packageName must not be null here, or equals throws.
        if (packageName.equals("com.android.wallpaper")) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(R.string.settings2_livepaper_tab_uninstall);
            button.setOnClickListener(new UninstallClickListener(this, packageName));
            button.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    public void setItems(List list) {
        items = list;
    }
}
