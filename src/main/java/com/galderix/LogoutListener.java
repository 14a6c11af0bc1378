/*
 * Confirms logout. It closes the dialog and switches to tab 2 before marking every tab loaded,
 * then unmarks tab 2, so later visits to the other tabs refresh them.
 */
package com.galderix;

import android.content.DialogInterface;

class LogoutListener implements DialogInterface.OnClickListener {
    LogoutListener(Androidesk androidesk) {
        activity = androidesk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.selectTab(2);
        activity.markAllTabsLoaded();
        activity.setTabLoaded(2, false);
    }

    final Androidesk activity;
}
