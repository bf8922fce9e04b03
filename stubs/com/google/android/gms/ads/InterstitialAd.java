// Stand-in for Google Mobile Ads (not served here): an interstitial ad that never has an ad loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false here; the library gives true once an ad has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}

	/**
	 * The listener is stored but never called in this stub.
	 */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
