/*
 * Same link handling as the carousel client, restricted to a SettingsActivity owner.
 */
package com.beltedex.mountainsbestlivewallpaper;

class SettingsAppsListWebViewClient extends MainCarouselWebViewClient {

	SettingsAppsListWebViewClient(SettingsActivity activity) {
		super(activity);
	}
}
