/*
 * Sends the user on to the double-tap settings page after an interstitial ad, launching
 * SettingsFragmentActivity for result with request code 2 and the activity's bannerShown flag as
 * "adProcessed". On close it also starts loading the next interstitial, and the closed flag stops
 * that reload's failure from opening the page a second time.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class DoubleTapAdListener extends AdListener {
    final DoubleTapClickListener clickListener;
    private boolean closed;

    DoubleTapAdListener(DoubleTapClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdClosed() {
        // Set before loadAd so that if the reload fails while this listener is still attached,
        // onAdFailedToLoad sees it and does not launch the page again.
        closed = true;
        clickListener.activity.interstitialAd.loadAd(new AdRequest.Builder()
                .build());
        Intent intent = new Intent(clickListener.activity,
                SettingsFragmentActivity.class);
        intent.putExtra("FRAGMENT", SettingsPage.DOUBLETAP);
        intent.putExtra("adProcessed",
                clickListener.activity.bannerShown);
        clickListener.activity.startActivityForResult(intent, 2);
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Intent intent = new Intent(clickListener.activity,
                SettingsFragmentActivity.class);
        intent.putExtra("FRAGMENT", SettingsPage.DOUBLETAP);
        intent.putExtra("adProcessed",
                clickListener.activity.bannerShown);
        if (!closed)
            clickListener.activity.startActivityForResult(intent, 2);
        super.onAdFailedToLoad(errorCode);
    }
}
