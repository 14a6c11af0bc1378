/*
 * Provider with no rows, used to blank a list while its data is reloaded.
 */
package com.galderix.live;

import android.view.View;
import android.view.ViewGroup;

class EmptyItemProvider implements LiveItemProvider
{


    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return null;
    }
}
