/*
 * Update button click: asks the live wallpaper manager to confirm a download, passing the
 * adapter's context and the item's version text, description and current progress.
 */
package com.galderix.live;

import android.view.View;

class UpdateClickListener implements android.view.View.OnClickListener {
    final UpdateAdapter owner;
    final LiveWallpaperItem item;

    UpdateClickListener(final UpdateAdapter owner, final LiveWallpaperItem livewallpaper) {
        this.owner = owner;
        item = livewallpaper;
    }

    @Override
    public void onClick(View view) {
        owner.application.getLiveWallpaperManager().confirmDownload(owner.context, item.getVersion(),
                item.getDescription(), item.getProgress());
    }
}
