/*
 * Carousel link handling reused for the settings screen, accepting only a SettingsActivity.
 */
package com.beltedex.mountainsbestlivewallpaper;

class SettingsCarouselWebViewClient extends MainCarouselWebViewClient {

	SettingsCarouselWebViewClient(SettingsActivity activity) {
		super(activity);
	}
}
