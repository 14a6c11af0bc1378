/*
 * Makes a LinearLayout Toggleable by switching it between VISIBLE and GONE. It starts hidden, and
 * GONE also takes it out of the layout.
 */
package com.galderix.album;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class VisibilityLayout implements Toggleable {

	private LinearLayout layout;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public VisibilityLayout(Context context, LinearLayout layout) {
		this.layout = layout;
		hide(context);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void show(Context context) {
		this.layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide(Context context) {
		this.layout.setVisibility(View.GONE);
	}
}
