/*
 * Click handler that asks the system to open a file as an Android package archive, starting the
 * activity through the owning adapter's context.
 */
package com.galderix.live;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Opens the package installer on the downloaded file.
 */
class InstallClickListener implements android.view.View.OnClickListener {
    final FileItemAdapter owner;
    final File file;

    InstallClickListener(final FileItemAdapter owner, final File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package archive MIME type is the request the system's package
        // installer answers.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        owner.context.startActivity(intent);
    }
}
