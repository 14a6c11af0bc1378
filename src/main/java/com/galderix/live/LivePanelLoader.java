/*
 * Single operation a live panel implements to fill its list from a Context.
 */
package com.galderix.live;

import android.content.Context;

public interface LivePanelLoader {
	void load(Context context);
}
