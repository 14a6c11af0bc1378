/*
 * Click handler for a grid cell created fresh by the list adapter. At click time it passes the
 * position fixed at creation and the adapter's context to onItemClick of the adapter's current
 * image source.
 */
package com.galderix.album;

import android.view.View;

/**
 * 点击某图片的监听器。
 */
class PositionClickListener implements View.OnClickListener
{

    PositionClickListener(LocalImageListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
       this.adapter.images.onItemClick(this.adapter.context, this.position);
        
    }

    final LocalImageListAdapter adapter;
    final int position;
}
