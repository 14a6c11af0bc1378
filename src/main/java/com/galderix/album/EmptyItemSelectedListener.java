/*
 * Item-selection listener for the image screen whose two callbacks do nothing, so selection
 * changes in the attached adapter view trigger no work here.
 */
package com.galderix.album;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
	EmptyItemSelectedListener(LocalImageActivity localimageactivity) {
		this.activity = localimageactivity;
	}

    @Override
    public void onItemSelected(AdapterView adapterview,
            View view, int i, long l) {
    }

	@Override
    public void onNothingSelected(AdapterView adapterview) {
    }

	final LocalImageActivity activity;
}
