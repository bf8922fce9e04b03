// Stand-in for Google Mobile Ads (not served here): an interstitial ad that never has an ad loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private a_2 listener;

	public InterstitialAd(Context context) {
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(AdRequest request) {
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}
}
