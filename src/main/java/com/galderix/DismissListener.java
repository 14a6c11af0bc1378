/*
 * Dialog button listener that only dismisses its dialog; confirmLogout uses it for the cancel
 * button.
 */
package com.galderix;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    DismissListener(Androidesk androidesk) {
        activity = androidesk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

    final Androidesk activity;
}
