/*
 * Positive button of the delete confirmation: it deletes the row's file, then asks the live
 * wallpaper manager to reload its lists through the activity's handler.
 */
package com.galderix.live;

import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener
{
    final DeleteClickListener owner;

    ConfirmDeleteListener(final DeleteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        // Only an existing, writable regular file is deleted, and the reload below runs either
        // way.
        if (owner.file != null && owner.file.exists() && owner.file.isFile() && owner.file.canWrite())
        {
            owner.file.delete();
        }
        owner.owner.application.getLiveWallpaperManager().refreshLiveWallpapers(owner.owner.context, owner.owner.handler);
    }
}
