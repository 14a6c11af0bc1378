/*
 * Handler for the 'yes' button of the delete confirmation. It deletes the image selected in the
 * gallery from the activity's folder and refreshes the gallery adapter. Once no images remain, it
 * shows a toast and finishes the screen with a result.
 */
package com.galderix.album;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{

    ConfirmDeleteListener(DeleteClickListener listener)
    {
        this.deleteListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // Records on the image screen that a delete happened.
        this.deleteListener.activity.deleted = true;

        // The gallery's selected position is used as the folder index, so the two must list images
        // in the same order.
        int currentIndex = this.deleteListener.activity.gallery.getSelectedItemPosition();
        
        this.deleteListener.activity.folder.deleteItem(this.deleteListener.activity.context, currentIndex);
        this.deleteListener.adapter.notifyDataSetChanged();
        HotLog.logInfo(this.deleteListener.activity, "delete", "done");
        
        // The count is read after notifyDataSetChanged, so deleting the only image ends the screen
        // instead of leaving an empty gallery.
        if (this.deleteListener.adapter.getCount() == 0){
            Toast.makeText(this.deleteListener.activity.context, this.deleteListener.activity.context.getString(R.string.toast_no_pictures), Toast.LENGTH_LONG).show();
            this.deleteListener.activity.finishWithResult();
        }
        
    }
    
    final DeleteClickListener deleteListener;
}
