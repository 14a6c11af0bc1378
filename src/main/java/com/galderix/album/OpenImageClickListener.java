/*
 * Handler that opens the image selected in the gallery for cropping. It looks up the file at the
 * gallery's selected position in the activity's folder and hands it to cropImage.
 */
package com.galderix.album;

import android.view.View;

import java.io.File;

class OpenImageClickListener implements View.OnClickListener
{
	final LocalImageActivity activity;
	final LocalImageGalleryAdapter adapter;

    OpenImageClickListener(LocalImageActivity activity, LocalImageGalleryAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // An empty adapter has no selection, so nothing is opened.
        if (adapter.getCount() == 0) {
            return;
        }
        
        int currentIndex = activity.gallery.getSelectedItemPosition();        
        File mCurrentPhotoFile = activity.folder.getFile(currentIndex);

        activity.cropImage(mCurrentPhotoFile);
    }
}
