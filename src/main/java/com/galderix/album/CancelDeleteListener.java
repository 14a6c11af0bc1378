/*
 * Handler for the 'no' button of the delete confirmation. It closes the dialog and logs the cancel
 * against the image screen held by the DeleteClickListener, leaving the image untouched.
 */
package com.galderix.album;

import android.content.DialogInterface;

import com.galderix.util.HotLog;

class CancelDeleteListener implements DialogInterface.OnClickListener
{

    CancelDeleteListener(DeleteClickListener listener)
    {
        this.deleteListener = listener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        HotLog.logInfo(this.deleteListener.activity, "delete", "cancel");
    }


    final DeleteClickListener deleteListener;
}
