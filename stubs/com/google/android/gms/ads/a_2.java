// Stand-in for Google Mobile Ads (not served here): the ad listener, in the obfuscated form this app calls.
package com.google.android.gms.ads;

public abstract class a_2 {
	/** The ad was closed. */
	public void a() {
	}

	/** The ad failed to load, with an error code. */
	public void a(int errorCode) {
	}
}
