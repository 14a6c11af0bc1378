/*
 * A click on an uninstall button starts the platform's android.intent.action.DELETE activity with
 * a package: URI built from the stored package name, which is the system uninstall request.
 */
package com.galderix.live;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UninstallClickListener implements android.view.View.OnClickListener {
    final InstalledAdapter owner;
    final String packageName;

    UninstallClickListener(final InstalledAdapter owner, final String id) {
        this.owner = owner;
        packageName = id;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        owner.context.startActivity(intent);
    }
}
