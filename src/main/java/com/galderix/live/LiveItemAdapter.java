/*
 * Adapter that forwards the count and row views to a replaceable LiveItemProvider, starting with
 * an EmptyItemProvider so it is never without one.
 */
package com.galderix.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows come from the provider the current tab swaps in.
 */
public class LiveItemAdapter extends BaseAdapter {
    private LiveItemProvider provider = new EmptyItemProvider();

    public void setProvider(LiveItemProvider provider) {
        this.provider = provider;
        // Makes the attached list ask the new provider again for its count and views.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provider.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object; callers work from the position, which also serves as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return provider.getView(position, view, parent);
    }
}
