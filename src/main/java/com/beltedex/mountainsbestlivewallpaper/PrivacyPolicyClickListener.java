/*
 * Opens the privacy policy page on click if the activity reports a network connection; otherwise
 * shows a long toast with the no-connection message.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    PrivacyPolicyClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (WallpaperEffects.isNetworkConnected(activity)) {

            // ACTION_VIEW with an https URI lets the system choose an app, usually a browser, to
            // show the page.
            Intent i = new Intent(Intent.ACTION_VIEW);

            i.setData(Uri.parse("https://wallpaper-maker.example/privacy-policy"));

            activity.startActivity(i);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
        }
    }
}
