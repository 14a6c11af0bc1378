/*
 * Cancel listener for the album loading dialog; it keeps the AlbumPage but does nothing on cancel.
 */
package com.galderix.album;

import android.content.DialogInterface;

class AlbumCancelListener implements DialogInterface.OnCancelListener {
	final AlbumPage page;
	AlbumCancelListener(AlbumPage a) {this.page = a;}
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
