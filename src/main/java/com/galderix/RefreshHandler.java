package com.galderix;

import android.os.Handler;
import android.os.Message;

/**
 * 通过Handler来进行刷新完成后的业务变更
 */
class RefreshHandler extends Handler {
	/** Create refresh handler */
	RefreshHandler(AndroideskApplication a) {
		this.application = a;
	}

	/** Current application */
	final AndroideskApplication application;

	/**
	 * Code 22 refreshes the tabs and 23 refreshes the page. Any other code is ignored.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 22:
				application.tabRefresher.refresh();
				break;
			case 23:
				application.pageRefresher.refresh();
				break;
		}
	}

}
