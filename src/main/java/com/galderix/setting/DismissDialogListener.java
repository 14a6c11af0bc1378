package com.galderix.setting;

import android.content.DialogInterface;

/**
 * Only closes the dialog. It is used by the "need wallpapers" alert.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final AutoChangeClickListener acl;

	DismissDialogListener(AutoChangeClickListener aclsitener) {
		acl = aclsitener;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
};
