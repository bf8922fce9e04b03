/*
 * Opens the privacy policy page in a viewer chosen by the system when the network check reports a
 * connection; otherwise shows a long toast saying there is no internet connection.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class PrivacyClickListener implements View.OnClickListener {
	final MainActivity activity;

	PrivacyClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		boolean isConnected = WallpaperEffects.isNetworkConnected(this.activity);
		if (isConnected) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://wallpaper-studio.example/privacy-policy"));
			this.activity.startActivity(intent);
		}
		else {
			Toast.makeText(this.activity, this.activity.getResources().getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
		}
	}
}
