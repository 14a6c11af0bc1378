/*
 * Row source that a list adapter can swap in, giving a row count and a view per position.
 */
package com.galderix.live;

import android.view.View;
import android.view.ViewGroup;

public interface LiveItemProvider {
    public abstract View getView(int i, View view, ViewGroup viewgroup);

    public abstract int getCount();
}
