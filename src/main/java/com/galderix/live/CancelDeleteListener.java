/*
 * Neutral button of the delete confirmation: it cancels the dialog and leaves the file alone.
 */
package com.galderix.live;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    CancelDeleteListener(final DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
