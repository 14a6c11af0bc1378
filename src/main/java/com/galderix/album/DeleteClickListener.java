/*
 * Delete button handler for the image gallery. When the adapter has images, it opens a confirm
 * dialog whose 'yes' button runs ConfirmDeleteListener and whose 'no' button runs
 * CancelDeleteListener. Both of those reach the activity and adapter through this listener's
 * fields.
 */
package com.galderix.album;

import android.app.AlertDialog;
import android.view.View;

import com.galderix.R;

class DeleteClickListener implements View.OnClickListener
{
	final LocalImageActivity activity;
	final LocalImageGalleryAdapter adapter;
	
    DeleteClickListener(LocalImageActivity activity, LocalImageGalleryAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // With no images there is nothing selected to delete, so no dialog is shown.
        if (adapter.getCount() == 0) {
            return;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);

        builder.setTitle(R.string.delete)
                .setMessage(R.string.alert_sure_to_delete)
                .setPositiveButton(R.string.yes, new ConfirmDeleteListener(this))
                .setNeutralButton(R.string.no, new CancelDeleteListener(this)).create().show();
    }
}
