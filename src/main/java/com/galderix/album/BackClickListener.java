/*
 * Back button handler for the album screen: it first asks backToAlbums to step back within the
 * screen, and finishes the activity only when that returns false.
 */
package com.galderix.album;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final LocalAlbumActivity activity;
	
    BackClickListener(LocalAlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (!this.activity.backToAlbums()) {
            this.activity.finish();
        }
    }
}
