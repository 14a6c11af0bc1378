/*
 * Click handler for a reused grid cell. It does the same as PositionClickListener, reporting its
 * stored position to the adapter's current image source through onItemClick.
 */
package com.galderix.album;

import android.view.View;

class RecycledClickListener implements View.OnClickListener
{
    RecycledClickListener(LocalImageListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view)
    {
       this.adapter.images.onItemClick(this.adapter.context, this.position);
    }

    final LocalImageListAdapter adapter;
    final int position;
		
}
