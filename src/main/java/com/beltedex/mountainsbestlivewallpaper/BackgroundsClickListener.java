/*
 * Opens the backgrounds settings page when its view is clicked, showing the activity's shared
 * interstitial first when value is not "0" and an ad is loaded. After an ad, BackgroundsAdListener
 * opens the page; otherwise it opens at once with request code 3, carrying bannerShown as
 * "adProcessed".
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.view.View;

class BackgroundsClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    private final String value;

    BackgroundsClickListener(SettingsActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (!this.value.equals("0")) {
            // An ad that has not finished loading never holds the user back: the else branch opens
            // the page directly.
            if (activity.interstitialAd.isLoaded()) {
                activity.interstitialAd
                        .show();
                // This new listener holds the click listener, and through it the activity, so it
                // can open the page when the ad closes.
                activity.interstitialAd
                        .setAdListener(new BackgroundsAdListener(this));
            } else {
                Intent intent = new Intent(activity,
                        SettingsFragmentActivity.class);
                intent.putExtra("FRAGMENT", SettingsPage.BACKGROUNDS);
                intent.putExtra("adProcessed", activity.bannerShown);
                activity.startActivityForResult(intent, 3);
            }
        } else {
            Intent intent = new Intent(activity,
                    SettingsFragmentActivity.class);
            intent.putExtra("FRAGMENT", SettingsPage.BACKGROUNDS);
            intent.putExtra("adProcessed", activity.bannerShown);
            activity.startActivityForResult(intent, 3);
        }
    }
}
