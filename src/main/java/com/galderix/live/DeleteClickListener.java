/*
 * A click on a row's delete button opens a cancelable confirmation dialog. Its OK button deletes
 * the file through ConfirmDeleteListener, and its neutral button just closes it.
 */
package com.galderix.live;

import android.app.AlertDialog;
import android.view.View;

import com.galderix.R;

import java.io.File;

class DeleteClickListener implements android.view.View.OnClickListener {
    final FileItemAdapter owner;
    final File file;

    DeleteClickListener(final FileItemAdapter owner, final File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        // Both listeners get this object, so they can reach the file and the adapter's context,
        // application and handler.
        new AlertDialog.Builder(owner.context).setTitle(R.string.settings2_livepaper_tab_delete_title)
                .setMessage(R.string.settings2_livepaper_tab_delete_text)
                .setPositiveButton(R.string.ok, new ConfirmDeleteListener(this))
                .setNeutralButton(R.string.cancel, new CancelDeleteListener(this))
                .setCancelable(true).create().show();
    }
}
