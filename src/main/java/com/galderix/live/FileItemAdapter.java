/*
 * Builds the rows for live wallpaper package files found locally. Each row shows the file's icon,
 * or the launcher icon as a fallback, its name, a delete button and an install button. Both
 * buttons get listeners holding the row's file and this adapter, and through the adapter they
 * reach the context, application and handler.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileItemAdapter implements LiveItemProvider {
    /**
     * Holds LocalLiveApk objects, and setItems swaps the whole list.
     */
    List items = new ArrayList();
    Context context;
    AndroideskApplication application;
    Handler handler;

    public FileItemAdapter(List list, Context context, AndroideskApplication application, Handler handler) {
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
        // position must be below getCount. Items are cast to LocalLiveApk, so any other element
        // type throws ClassCastException.
        Drawable icon = ((LocalLiveApk) items.get(position)).getIcon();
        File file = ((LocalLiveApk) items.get(position)).getFile();
        String name = ((LocalLiveApk) items.get(position)).getName();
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
        nameView.setText(name);
        Button deleteButton = (Button) line.findViewById(R.id.livedel);
        deleteButton.setText(R.string.settings2_livepaper_tab_delete);
        deleteButton.setOnClickListener(new DeleteClickListener(this, file));
        deleteButton.setVisibility(View.VISIBLE);
        Button installButton = (Button) line.findViewById(R.id.liveop);
        installButton.setText(R.string.settings2_livepaper_tab_install);
        installButton.setOnClickListener(new InstallClickListener(this, file));
        return itemView;
    }

    public void setItems(List list) {
        items = list;
    }
}
