/*
 * Button handler on MainActivity that opens ShareActivity.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.view.View;

class ShareActivityClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShareActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, ShareActivity.class);
		// Starts ShareActivity with the new-task flag, which lets it run in a task other than
		// MainActivity's.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
	}

}
