/*
 * Store-search click behaviour reused as is, built only from a SettingsActivity.
 */
package com.beltedex.mountainsbestlivewallpaper;

class SettingsGetMoreClickListener extends GetMoreClickListener {

	SettingsGetMoreClickListener(SettingsActivity activity) {
		super(activity);
	}
}
