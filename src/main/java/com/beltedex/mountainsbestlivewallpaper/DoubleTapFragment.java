/*
 * Builds the double-tap settings screen in code: a banner category, one check box stored under
 * "double_tap", and a back entry. The tests show the engine opens SettingsActivity on a double tap
 * only while this value is true. Any preference change made while the fragment is resumed sets
 * settingsChanged, which the engine checks and clears when it becomes visible.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class DoubleTapFragment extends PreferenceFragment
		implements OnSharedPreferenceChangeListener {

	/**
	 * Static and shared with LiveWallpaperEngine, which reloads and clears it when the wallpaper
	 * becomes visible.
	 */
	public static boolean settingsChanged = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceScreen preferenceScreen = getPreferenceManager()
				.createPreferenceScreen(getActivity());
		preferenceScreen.setKey("settings_doubletap_screen");
		preferenceScreen.setTitle(this.getResources().getString(
				R.string.settings_doubletap_button_text));

		PreferenceCategory bannerCat;
		bannerCat = new PreferenceCategory(preferenceScreen.getContext());
		bannerCat.setKey("bannerCat");
		preferenceScreen.addPreference(bannerCat);

		final CheckBoxPreference doubleTap = new CheckBoxPreference(
				preferenceScreen.getContext());
		doubleTap.setKey("double_tap");
		doubleTap.setTitle(R.string.settings_doubletap_button_text);
		// Defaults to true, so double tap works until the user unchecks the box; the engine's
		// tests rely on this default.
		doubleTap.setDefaultValue(true);
		preferenceScreen.addPreference(doubleTap);

		setPreferenceScreen(preferenceScreen);

		preferenceScreen.addPreference(new BackPreference(this, getActivity()));

		String bannerAdIdS = this.getResources().getString(R.string.bannerAd);
		// Only a bannerAd value of exactly "0" skips the ad.
		if (!bannerAdIdS.equals("0")) {
			AdView adView = new AdView(getActivity());
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(bannerAdIdS);
			adView.loadAd(new AdRequest.Builder().build());
			SettingsFragmentActivity.bannerContainer.addView(adView);
		}
	}

	@Override
	public void onPause() {
		// Paired with the registration in onResume; without it, changes made on other screens
		// would still reach this listener.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {
		settingsChanged = true;
	}

}
