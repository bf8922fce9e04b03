// Stand-in for Google Mobile Ads (not served here): the request builder, in the obfuscated form this app calls.
package com.google.android.gms.ads;

public class f_2 {
	public AdRequest a() {
		return new AdRequest();
	}
}
