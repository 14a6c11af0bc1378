/*
 * Cancel listener set on the progress dialog in LocalAlbumPanel.startLoading; it holds that panel.
 */
package com.galderix.album;

import android.content.DialogInterface;

//取消面板加载
class LocalAlbumCancelListener implements DialogInterface.OnCancelListener {

	final LocalAlbumPanel panel;
	
	LocalAlbumCancelListener(LocalAlbumPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
