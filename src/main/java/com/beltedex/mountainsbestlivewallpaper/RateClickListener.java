/*
 * Handles the rate button of a dialog owned by RateDialogClickListener: it opens the app's store
 * page through a market: URI, logs the error if no activity can handle that link, and finishes the
 * owner's activity in either case.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateClickListener implements DialogInterface.OnClickListener {
	final RateDialogClickListener owner;

	RateClickListener(RateDialogClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface di, int button) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + this.owner.activity.getPackageName()));
		try {
			this.owner.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		// Runs after the try, so the activity closes whether or not the store opened.
		this.owner.activity.finish();
	}
}
