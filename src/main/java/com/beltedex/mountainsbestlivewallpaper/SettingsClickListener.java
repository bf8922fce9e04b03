/*
 * Button handler on MainActivity that opens SettingsActivity.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, SettingsActivity.class);
		// Tells SettingsActivity which screen launched it, by the name "MainActivity".
		intent.putExtra("parent", "MainActivity");
		this.activity.startActivity(intent);
	}

}
