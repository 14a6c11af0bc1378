/*
 * Click handler that makes the owning image screen finish through its finishWithResult method,
 * whatever view was clicked.
 */
package com.galderix.album;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final LocalImageActivity activity;

	ActionClickListener(LocalImageActivity localimageactivity) {
		this.activity = localimageactivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finishWithResult();
	}
}
