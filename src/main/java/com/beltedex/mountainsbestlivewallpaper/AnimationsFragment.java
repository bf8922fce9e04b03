/*
 * Builds the animations settings screen in code, with one seek-bar entry for each animation asset
 * found in the app's assets, under a banner category and above a back entry. animationAssets
 * decrypts every asset name and keeps those containing both "sprite_" and "_tr_".
 * LiveWallpaperEngine calls the same method and numbers entries the same way, so the k-th seek
 * bar's "spriteCount"+k key is the one the engine reads for that animation. While the fragment is
 * resumed, any preference change sets the static settingsChanged flag, which the engine checks and
 * clears when it becomes visible.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class AnimationsFragment extends PreferenceFragment
		implements OnSharedPreferenceChangeListener {

	/**
	 * Set by onSharedPreferenceChanged and cleared only by
	 * LiveWallpaperEngine.onVisibilityChanged, which reloads the wallpaper when any fragment's
	 * flag is set.
	 */
	public static boolean settingsChanged = false;

	/* Animation assets (decrypted name to asset name) in name order: the k-th is numbered k */
	static TreeMap<String, String> animationAssets(Context context) {
		// The TreeMap keeps entries sorted by decrypted name, so position order is stable; for
		// example, decrypted names "sprite_a_tr_x" and "sprite_b_tr_y" become entries 1 and 2 both
		// here and in the engine.
		TreeMap<String, String> animations = new TreeMap<String, String>();
		try {
			for (String file : context.getAssets().list("")) {
				String fileName = DesCrypto.decrypt(file);
				if (fileName.contains("sprite_") && fileName.contains("_tr_")) {
					animations.put(fileName, file);
				}
			}
		} catch (IOException e) {
			// A failed listing is only logged; the map returned holds whatever was collected
			// before the failure and may be empty.
			e.printStackTrace();
		}
		return animations;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceScreen preferenceScreen = getPreferenceManager()
				.createPreferenceScreen(getActivity());
		preferenceScreen.setKey("settings_animations_screen");
		preferenceScreen.setTitle(this.getResources().getString(
				R.string.settings_animations_button_text));

		PreferenceCategory bannerCat;
		bannerCat = new PreferenceCategory(preferenceScreen.getContext());
		bannerCat.setKey("bannerCat");
		preferenceScreen.addPreference(bannerCat);

		// Numbering starts at 1 to match the engine's indexOf(tag) + 1.
		int k = 1;
		for (Map.Entry<String, String> animation : animationAssets(getActivity()).entrySet()) {
			try {
				byte[] data = DesCrypto.decryptStream(getActivity().getAssets().open(animation.getValue()));
				final SeekBarPreference spriteCount = new SeekBarPreference(
						preferenceScreen.getContext(), BitmapFactory.decodeByteArray(data, 0, data.length), k);
				spriteCount.setKey("spriteCount" + k);
				preferenceScreen.addPreference(spriteCount);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Counted outside the try, so an asset that fails to open still uses up its number and
			// later entries keep their keys.
			k++;
		}

		// The back entry is added after the screen is set, so it comes last, below every seek bar.
		setPreferenceScreen(preferenceScreen);

		preferenceScreen.addPreference(new BackPreference(this, getActivity()));

		String bannerAdIdS = this.getResources().getString(R.string.bannerAd);
		// A bannerAd string of "0" turns the banner off; otherwise the ad view goes into the
		// activity's shared static bannerContainer, not into this screen.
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
