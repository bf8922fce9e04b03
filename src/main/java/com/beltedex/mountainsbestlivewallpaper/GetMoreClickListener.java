/*
 * Handles a tap by opening a store search for the developer name from resources when a network is
 * available, otherwise showing a long toast.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class GetMoreClickListener implements View.OnClickListener {
	final Activity activity;

	GetMoreClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The connectivity check runs before the intent is built, so an offline tap never leaves
		// the activity.
		if (WallpaperEffects.isNetworkConnected(this.activity)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:" + this.activity.getString(R.string.devName)));
			this.activity.startActivity(intent);
		}
		else {
			Toast.makeText(this.activity, this.activity.getResources().getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
		}
	}
}
