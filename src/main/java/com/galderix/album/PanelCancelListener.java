/*
 * Cancel listener set on the progress dialog in WallpaperPanel.loadAsync; it holds that panel.
 */
package com.galderix.album;

import android.content.DialogInterface;

//取消面板加载
class PanelCancelListener implements DialogInterface.OnCancelListener {

	final WallpaperPanel panel;
	
	PanelCancelListener(WallpaperPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
