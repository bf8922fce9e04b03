/*
 * On click, reads the no_thanks preference, false by default. While it is false, a cancelable
 * dialog titled with the activity title offers rate, exit and no thanks buttons, each handled by
 * its own listener that receives this object. Once it is true, the activity is finished at once
 * without a dialog.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;

class RateDialogClickListener implements View.OnClickListener {
	final MainActivity activity;

	RateDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		boolean noThanks = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("no_thanks", false);
		if (!noThanks)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getTitle());
			builder.setCancelable(true);
			builder.setPositiveButton(this.activity.getResources().getString(R.string.rate), new RateClickListener(this));
			builder.setNegativeButton(this.activity.getResources().getString(R.string.exit), new ExitClickListener(this));
			builder.setNeutralButton(this.activity.getResources().getString(R.string.no_thanks), new NoThanksClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		else {
			this.activity.finish();
		}
	}
}
