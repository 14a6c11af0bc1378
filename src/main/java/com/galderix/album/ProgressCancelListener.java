/*
 * Cancel listener for FolderPage's progress dialog; it keeps the page but does nothing on cancel.
 */
package com.galderix.album;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final FolderPage page;
	ProgressCancelListener(FolderPage a) {this.page = a;}
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
