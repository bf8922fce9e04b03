/*
 * Dialog button handler that closes the activity held by its owning RateDialogClickListener.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final RateDialogClickListener owner;

	ExitClickListener(RateDialogClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface di, int button) {
		this.owner.activity.finish();
	}
}
