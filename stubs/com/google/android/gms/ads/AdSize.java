// Stand-in for Google Mobile Ads (not served here): the banner size, with only the member this app calls.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Carries no width or height, unlike the library's BANNER, which is 320x50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
