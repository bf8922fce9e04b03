/*
 * Reuses the carousel client's link handling unchanged, accepting only a MainActivity.
 */
package com.beltedex.mountainsbestlivewallpaper;

class MainAppsListWebViewClient extends MainCarouselWebViewClient {

	MainAppsListWebViewClient(MainActivity activity) {
		super(activity);
	}
}
