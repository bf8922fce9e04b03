/*
 * Builds the sound settings screen in code: a banner category, a volume slider added only when
 * some asset name run through DesCrypto.decrypt mentions sound, a back entry, and an optional
 * banner ad placed in SettingsFragmentActivity's shared container. While the fragment is resumed
 * it listens to the shared preferences and raises the static settingsChanged flag on any change.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class SoundSettingsFragment extends PreferenceFragment
		implements OnSharedPreferenceChangeListener {

	/**
	 * Static, so shared by every instance; this class only ever sets it to true and never clears
	 * it.
	 */
	public static boolean settingsChanged = false;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceScreen preferenceScreen = getPreferenceManager()
				.createPreferenceScreen(getActivity());
		preferenceScreen.setKey("settings_sounds_screen");
		preferenceScreen.setTitle(this.getResources().getString(
				R.string.settings_sound_button_text));
		
		PreferenceCategory bannerCat;
		bannerCat = new PreferenceCategory(preferenceScreen.getContext());
		bannerCat.setKey("bannerCat");
		preferenceScreen.addPreference(bannerCat);
		
		String[] files = null;
		
		try {
			// Lists the top level of the app's assets; each name is tested below to decide whether
			// a volume slider is needed.
			files = getActivity().getAssets().list("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		for (String filei: files) {
		
		// Names are passed through DesCrypto.decrypt first, so the sound test applies to the
		// returned name.
		final String fileName = DesCrypto.decrypt(filei);
			try {
		// don't add volume settings if there are no sounds
		if (fileName.contains("_sound_")
				|| fileName.contains("sound_")
				|| fileName.contains("_sound")) {
		final SeekBarPreference volumeLevel = new SeekBarPreference(
				preferenceScreen.getContext());
		volumeLevel.setKey("volumeLevel");
		volumeLevel.setTitle(R.string.volumeLevel);
		volumeLevel.setSummary(R.string.adjustVolumeLevel);
		volumeLevel.setDefaultValue(50);
		 // With default 50 on a 0–100 scale, the slider starts at half.
		 final int volumeLevelMax = 100;
		volumeLevel.setMaxValue(volumeLevelMax);
		preferenceScreen.addPreference(volumeLevel);
		// Stops at the first matching name, for example one containing _sound_, so at most one
		// volumeLevel slider is added however many sound assets exist.
		break;
		}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		setPreferenceScreen(preferenceScreen);

		preferenceScreen.addPreference(new BackPreference(this, getActivity()));

		    String bannerAdIdS = this.getResources().getString(R.string.bannerAd);
		    // A bannerAd resource of "0" turns the banner off; any other value is used as the ad
		    // unit id.
		    if(!bannerAdIdS.equals("0")) {
		    AdView adView = new AdView(getActivity());
		    adView.setAdSize(AdSize.BANNER);
		    adView.setAdUnitId(bannerAdIdS);
		    adView.loadAd(new AdRequest.Builder().build());
		    // The ad goes into a static container owned by SettingsFragmentActivity, outside this
		    // preference list, so that container must be set before this fragment is created.
		    SettingsFragmentActivity.bannerContainer.addView(adView);
		    }
	}

	@Override
	public void onPause() {
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Listening only between onResume and onPause means changes made while the screen is
		// hidden do not set settingsChanged.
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
