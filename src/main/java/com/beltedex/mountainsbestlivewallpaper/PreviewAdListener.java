/*
 * Finishes PreviewActivity once its interstitial ad is closed or fails to load, so the activity
 * ends whether or not the ad was seen.
 */
package com.beltedex.mountainsbestlivewallpaper;

import com.google.android.gms.ads.AdListener;

class PreviewAdListener extends AdListener {
    final PreviewActivity activity;


    PreviewAdListener(PreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.finish();
        super.onAdFailedToLoad(errorCode);
    }
}
