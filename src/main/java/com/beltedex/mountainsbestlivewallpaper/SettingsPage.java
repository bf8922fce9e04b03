/*
 * Six settings pages, declared as constants with no further state.
 */
package com.beltedex.mountainsbestlivewallpaper;

enum SettingsPage {

	SOUND,

	DOUBLETAP,

	BACKGROUNDS,

	WIDGET,

	ANIMATIONS,

	EFFECTS

}
