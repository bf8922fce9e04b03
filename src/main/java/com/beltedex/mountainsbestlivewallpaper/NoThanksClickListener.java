/*
 * Dialog button handler that saves the user's refusal and then closes the owning
 * RateDialogClickListener's activity.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class NoThanksClickListener implements DialogInterface.OnClickListener {
	final RateDialogClickListener owner;

	NoThanksClickListener(RateDialogClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface di, int button) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.owner.activity).edit();
		// Written to the app's default preferences so other code can read "no_thanks" later; the
		// commit happens before finish().
		editor.putBoolean("no_thanks", true);
		editor.commit();
		this.owner.activity.finish();
	}
}
