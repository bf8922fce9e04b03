/*
 * Button handler on MainActivity that opens PreviewActivity.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final MainActivity activity;

	PreviewClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity, PreviewActivity.class);
		// The preview screen receives "showAd" set to true, which it can read from its intent
		// extras.
		intent.putExtra("showAd", true);
		this.activity.startActivity(intent);
	}
}
