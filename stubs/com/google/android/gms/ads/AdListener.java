// Stand-in for Google Mobile Ads (not served here): the ad listener, with only the callbacks this app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad was closed. */
	public void onAdClosed() {
	}

	/** The ad failed to load, with an error code. */
	public void onAdFailedToLoad(int errorCode) {
	}
}
