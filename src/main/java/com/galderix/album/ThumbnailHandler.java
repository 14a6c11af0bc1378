/*
 * Main-thread handler that delivers a loaded thumbnail to one cell, identified by the position in
 * msg.what. It drops the result when the cell has since been bound to another position.
 */
package com.galderix.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galderix.util.HotLog;

public class ThumbnailHandler extends Handler {

	private ImageHolder view;
	
	public ThumbnailHandler(ImageHolder v) {
		this.view = v;
	}
	
	public void setView(ImageHolder v) {
		this.view = v;
	}

	public boolean isCurrent(int pos) {
		if (view != null) {
			// The view's tag must hold its position as an Integer; a missing tag throws here.
			return (pos == ((Integer)view.getTag()).intValue());
		}
		return false;
	}

	@Override
	public void handleMessage(Message msg) {
		Bitmap data = (Bitmap)msg.obj;
		int pos = msg.what;
		if (isCurrent(pos) && view != null) {
			if (data != null) {
				view.setImage(data);
			} else {
				view.showDefault();
			}
			HotLog.logDebug(this, "handle", "thd: "+pos+" >> done");
		} else {
			HotLog.logDebug(this, "handle", "thd: "+pos+" >> cancel: 005");
		}
	}
}
