/*
 * Builds the settings screen in code. A banner slot sits on top, followed by a fixed-width scroll
 * column. The column holds a carousel WebView, a grid of option tiles, get-more and share tiles,
 * privacy and back buttons, and an apps-list WebView. The option tiles come from scanning asset
 * names: each name is decrypted, and the first match for each of the sound, ground, sprite and
 * effect patterns adds one tile beside the double-tap tile, which is always present. Each option
 * tile's listener receives the interstitial ad id. SettingsApiFetchTask starts only when the
 * device is connected, and loadHtml later fills both WebViews from carouselHtml and appsListHtml.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

@SuppressLint("SetJavaScriptEnabled")
public class SettingsActivity extends Activity {

	String emptyHtml = "<!DOCTYPE html><html><head></head><body></body></html>";

	WebView carouselView = null;
	WebView appsListView = null;

	String carouselHtml = "";
	String appsListHtml = "";

	String apiUrl;

	InterstitialAd interstitialAd;

	private ScrollView scrollView;
	/**
	 * Any asset name containing one of these substrings counts as an effect; the order only
	 * affects which match ends the search first.
	 */
	public static String[] effectNames = { "drops_on_glass", "misted_glass", "frozen_glass", "crash_glass", "bullet_holes", "overlay", "rain", "snowfall", "spark", "firework", "stamp", "fog", "web" };
	public boolean bannerShown;

	/**
	 * Both WebViews are assigned in onCreate, so this must not run before onCreate has finished
	 * building the tree.
	 */
	final void loadHtml() {
		carouselView.loadData(carouselHtml, "text/html", "utf-8");
		appsListView.loadData(appsListHtml, "text/html", "utf-8");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A value of "0" disables the interstitial and interstitialAd stays null. The id string,
		// possibly "0", is still passed to every option tile listener. The ad is built on the
		// application context rather than the activity.
		String interstitialAdId = getResources().getString(R.string.interstitialAd);
		if (!interstitialAdId.equals("0")) {
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId(interstitialAdId);
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}

		// Same construction as the main screen's apiUrl, with a different decoded base, and the
		// package name appended.
		String apiBaseUrl = new String(DecoderProvider.getPrimaryDecoder().decode("aHR0cDovL2FwaS5taXN0ZXJkcm9pZC5uZXQvP3NvdXJjZT1zZXR0aW5ncyZjYXJvdXNlbCZhcHBzX2xpc3QmcGFja2FnZT0="));
		apiUrl = apiBaseUrl + getPackageName();

		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.BLACK);

		/* Banner ad container */
		LinearLayout adViewBannerLayout = new LinearLayout(getBaseContext());
		adViewBannerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adViewBannerLayout.setOrientation(LinearLayout.VERTICAL);
		adViewBannerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		root.addView(adViewBannerLayout);
		/* Banner ad container */

		scrollView = new ScrollView(this);
		// 320 dp becomes pixels, and the added 0.5 rounds the value before truncation. For
		// example, at density 2.0 the width is 320*2+0.5 = 640.5, giving 640 px. The column keeps
		// this width whatever the screen size.
		ViewGroup.LayoutParams scrollViewParams = new ViewGroup.LayoutParams((int) (320 * getResources().getDisplayMetrics().density + 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollViewParams);

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(LinearLayout.VERTICAL);

		/* Carousel webview */
		LinearLayout carouselLayout = new LinearLayout(this);
		carouselLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		carouselLayout.setGravity(Gravity.CENTER_VERTICAL);
		carouselLayout.setOrientation(LinearLayout.VERTICAL);
		carouselView = new WebView(this);
		carouselView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		carouselLayout.addView(carouselView);
		layout.addView(carouselLayout);
		/* Carousel webview */

		String[] files = null;
		try {
			// Lists the entries at the root of the assets folder. Only these names decide which
			// optional tiles appear.
			files = getAssets().list("");
		} catch (IOException e) {
			e.printStackTrace();
		}

		LinearLayout currentLayout = new LinearLayout(this);
		LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		currentLayout.setLayoutParams(currentParams);
		currentLayout.setGravity(Gravity.CENTER_VERTICAL);
		currentLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Counts the tiles in the current row. It starts at 1 because the double-tap tile is added
		// to the first row before the scan, and it grows only when a tile is added.
		int count = 1;

		/* Double-tap button */
		LinearLayout buttonLayout = new LinearLayout(this);

		// Every tile is 86 dp wide with 10 dp margins, both rounded the same way. For example, at
		// density 1.5 the width is 86*1.5+0.5 = 129.5, giving 129 px, and the margin is 15.5,
		// giving 15 px.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (86 * getResources().getDisplayMetrics().density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
		buttonParams.setMargins(margin, margin, margin, margin);
		buttonLayout.setLayoutParams(buttonParams);

		buttonLayout.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER);

		// The double-tap tile is added unconditionally, whatever the assets contain.
		buttonLayout.setOnClickListener(new DoubleTapClickListener(this, interstitialAdId));

		ImageView doubleTap = new ImageView(this);

		int innerImageSize = (int) (86 * getResources().getDisplayMetrics().density + 0.5f);
		doubleTap.setLayoutParams(new LinearLayout.LayoutParams(innerImageSize, innerImageSize));
		doubleTap.setBackgroundResource(R.drawable.settings_double_touch);
		doubleTap.setScaleType(ImageView.ScaleType.FIT_CENTER);
		buttonLayout.addView(doubleTap);

		TextView text = new TextView(this);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		text.setLayoutParams(textParams);
		text.setTextColor(Color.WHITE);
		text.setText(getResources().getString(R.string.settings_doubletap_button_text));
		buttonLayout.addView(text);

		currentLayout.addView(buttonLayout);
		/* Double-tap button */
		
		/* Effects and animations detection */
		boolean soundFound = false;
		boolean backgroundFound = false;
		boolean spriteFound = false;
		boolean effectFound = false;
		for (String file : files) {
			// A full row is moved into the column before the next asset is examined. For example,
			// double-tap, sound and ground bring count to 3, so a later animations tile starts a
			// second row.
			if (count == 3 || count == 6 || count == 9) {
				layout.addView(currentLayout);
				currentLayout = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				currentLayout.setLayoutParams(params);
				currentLayout.setGravity(Gravity.CENTER_VERTICAL);
				currentLayout.setOrientation(LinearLayout.HORIZONTAL);
			}

			// Asset names are decrypted first, so every pattern test below runs on the decrypted
			// name.
			file = DesCrypto.decrypt(file);

			/* Detect sound operator using file name */
			boolean localSound = false;
			// Either "_sound" or "sound_" anywhere in the name marks a sound asset. For example,
			// "rain_sound.mp3" matches.
			if (file.contains("_sound") || file.contains("sound_")) {
				localSound = true;
			}

			/* Detect ground operator using file name */
			boolean localBackground = false;
			// Only a "ground_" prefix counts; "my_ground_x" does not match.
			if (file.startsWith("ground_")) {
				localBackground = true;
			}

			/* Detect animations operator using file name */
			boolean localSprite = false;
			String spriteToken = "sprite_";
			String finishTrToken = "_tr_";
			// Both tokens must appear. For example, "sprite_bird_tr_1.png" matches, while
			// "sprite_bird.png" does not.
			if (file.contains(spriteToken) && file.contains(finishTrToken)) {
				localSprite = true;
			}

			/* Detect effects operator using file name */
			boolean localEffect = false;

			// The effect list is scanned only until an effect tile exists, because later matches
			// could not add another tile.
			if (!effectFound) {
				for (String effect : effectNames) {
					if (file.contains(effect)) {
						localEffect = true;
						break;
					}
				}
			}

			// The checks form a chain, so one asset adds at most one tile, in the priority sound,
			// ground, sprite, effect. For example, "ground_sound.png" adds the sound tile if none
			// exists yet, and otherwise the ground tile. Its other category can still be found
			// through a different asset.
			if (!soundFound && localSound) {
				soundFound = true;
				buttonLayout = new LinearLayout(this);

				buttonParams = new LinearLayout.LayoutParams((int) (86 * getResources().getDisplayMetrics().density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
				margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
				buttonParams.setMargins(margin, margin, margin, margin);
				buttonLayout.setLayoutParams(buttonParams);

				buttonLayout.setBackgroundColor(Color.TRANSPARENT);
				buttonLayout.setOrientation(LinearLayout.VERTICAL);
				buttonLayout.setGravity(Gravity.CENTER);

				// Like the other option tiles, this listener gets the interstitial id, which may
				// be "0" when ads are off.
				buttonLayout.setOnClickListener(new SoundClickListener(this, interstitialAdId));

				ImageView soundsButton = new ImageView(this);

				soundsButton.setLayoutParams(new LinearLayout.LayoutParams(innerImageSize, innerImageSize));
				soundsButton.setBackgroundResource(R.drawable.settings_sounds);
				soundsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
				buttonLayout.addView(soundsButton);

				text = new TextView(this);
				textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				text.setLayoutParams(textParams);
				text.setTextColor(Color.WHITE);
				text.setText(getResources().getString(R.string.settings_sound_button_text));
				buttonLayout.addView(text);

				currentLayout.addView(buttonLayout);
				count++;
			} else {
				if (!backgroundFound && localBackground) {
					backgroundFound = true;
					buttonLayout = new LinearLayout(this);

					buttonParams = new LinearLayout.LayoutParams((int) (86 * getResources().getDisplayMetrics().density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
					margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
					buttonParams.setMargins(margin, margin, margin, margin);
					buttonLayout.setLayoutParams(buttonParams);

					buttonLayout.setBackgroundColor(Color.TRANSPARENT);
					buttonLayout.setOrientation(LinearLayout.VERTICAL);
					buttonLayout.setGravity(Gravity.CENTER);

					// Opens the backgrounds settings; it is reached only for a name with the
					// "ground_" prefix.
					buttonLayout.setOnClickListener(new BackgroundsClickListener(this, interstitialAdId));

					ImageView backgroundsButton = new ImageView(this);

					backgroundsButton.setLayoutParams(new LinearLayout.LayoutParams(innerImageSize, innerImageSize));
					backgroundsButton.setBackgroundResource(R.drawable.settings_grounds);
					backgroundsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
					buttonLayout.addView(backgroundsButton);

					text = new TextView(this);
					textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					text.setLayoutParams(textParams);
					text.setTextColor(Color.WHITE);
					text.setText(getResources().getString(R.string.settings_backgrounds_button_text));
					buttonLayout.addView(text);
					currentLayout.addView(buttonLayout);
					count++;
				} else {
					if (!spriteFound && localSprite) {
						spriteFound = true;
						buttonLayout = new LinearLayout(this);

						buttonParams = new LinearLayout.LayoutParams((int) (86 * getResources().getDisplayMetrics().density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
						margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
						buttonParams.setMargins(margin, margin, margin, margin);
						buttonLayout.setLayoutParams(buttonParams);

						buttonLayout.setBackgroundColor(Color.TRANSPARENT);
						buttonLayout.setOrientation(LinearLayout.VERTICAL);
						buttonLayout.setGravity(Gravity.CENTER);

						// Added only for an asset carrying both sprite tokens.
						buttonLayout.setOnClickListener(new AnimationsClickListener(this, interstitialAdId));

						ImageView animationsButton = new ImageView(this);

						animationsButton.setLayoutParams(new LinearLayout.LayoutParams(innerImageSize, innerImageSize));
						animationsButton.setBackgroundResource(R.drawable.settings_animations);
						animationsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
						buttonLayout.addView(animationsButton);

						text = new TextView(this);
						textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						text.setLayoutParams(textParams);
						text.setTextColor(Color.WHITE);
						text.setText(getResources().getString(R.string.settings_animations_button_text));
						buttonLayout.addView(text);
						currentLayout.addView(buttonLayout);
						count++;
					} else {
						// This is the last branch, so an asset that matches no earlier category,
						// or only categories already found, can still add the effect tile here.
						if (!effectFound && localEffect) {
							effectFound = true;
							buttonLayout = new LinearLayout(this);

							buttonParams = new LinearLayout.LayoutParams((int) (86 * getResources().getDisplayMetrics().density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
							margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
							buttonParams.setMargins(margin, margin, margin, margin);
							buttonLayout.setLayoutParams(buttonParams);

							buttonLayout.setBackgroundColor(Color.TRANSPARENT);
							buttonLayout.setOrientation(LinearLayout.VERTICAL);
							buttonLayout.setGravity(Gravity.CENTER);

							buttonLayout.setOnClickListener(new EffectsClickListener(this, interstitialAdId));

							ImageView effectsButton = new ImageView(this);

							effectsButton.setLayoutParams(new LinearLayout.LayoutParams(innerImageSize, innerImageSize));
							effectsButton.setBackgroundResource(R.drawable.settings_effects);
							effectsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
							buttonLayout.addView(effectsButton);

							text = new TextView(this);
							textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

							text.setLayoutParams(textParams);
							text.setTextColor(Color.WHITE);
							text.setText(getResources().getString(R.string.settings_effects_button_text));
							buttonLayout.addView(text);
							currentLayout.addView(buttonLayout);
							count++;
						}
					}
				}
			}
		}
		/* Effects and animations detection */

		layout.addView(currentLayout);
		
		/*Buttons layout*/
		currentLayout = new LinearLayout(this);
		// A fresh row for the get-more and share tiles. Unlike the option rows, it is not governed
		// by count.
		currentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		currentLayout.setLayoutParams(currentParams);
		currentLayout.setGravity(Gravity.CENTER_VERTICAL);
		currentLayout.setOrientation(LinearLayout.HORIZONTAL);


		/* Get more button */
		buttonLayout = new LinearLayout(this);

		buttonParams = new LinearLayout.LayoutParams((int) (86 * getResources().getDisplayMetrics().density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
		margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
		buttonParams.setMargins(margin, margin, margin, margin);
		buttonLayout.setLayoutParams(buttonParams);

		buttonLayout.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER);

		buttonLayout.setOnClickListener(new SettingsGetMoreClickListener(this));

		ImageView getMoreButton = new ImageView(this);

		innerImageSize = (int) (86 * getResources().getDisplayMetrics().density + 0.5f);
		getMoreButton.setLayoutParams(new LinearLayout.LayoutParams(innerImageSize, innerImageSize));
		getMoreButton.setBackgroundResource(R.drawable.get_more);
		getMoreButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		buttonLayout.addView(getMoreButton);

		text = new TextView(this);
		textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		text.setLayoutParams(textParams);
		text.setTextColor(Color.WHITE);
		// Same label as on the main screen: the getMore text, then devName with every '+' shown as
		// a space.
		text.setText(getResources().getString(R.string.getMore) + "\n" + getString(R.string.devName).replace("+", " "));
		buttonLayout.addView(text);

		currentLayout.addView(buttonLayout);
		/* Get more button */

		/* Share button */
		buttonLayout = new LinearLayout(this);

		buttonParams = new LinearLayout.LayoutParams((int) (86 * getResources().getDisplayMetrics().density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
		margin = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
		buttonParams.setMargins(margin, margin, margin, margin);
		buttonLayout.setLayoutParams(buttonParams);

		buttonLayout.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER);

		// ShareClickListener gets this activity; the main screen uses ShareActivityClickListener
		// instead.
		buttonLayout.setOnClickListener(new ShareClickListener(this));

		ImageView shareButton = new ImageView(this);

		innerImageSize = (int) (86 * getResources().getDisplayMetrics().density + 0.5f);
		shareButton.setLayoutParams(new LinearLayout.LayoutParams(innerImageSize, innerImageSize));
		shareButton.setBackgroundResource(R.drawable.share);
		shareButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		buttonLayout.addView(shareButton);

		text = new TextView(this);
		textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		text.setLayoutParams(textParams);
		text.setTextColor(Color.WHITE);
		text.setText(getResources().getString(R.string.share));
		buttonLayout.addView(text);

		currentLayout.addView(buttonLayout);
		/* Share button */
		
		layout.addView(currentLayout);

		// Full-width button placed below the tile rows and above the back button.
		Button privacyPolicy = new Button(this);
		privacyPolicy.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		privacyPolicy.setText(getResources().getString(R.string.privacyPolicy));
		privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
		layout.addView(privacyPolicy);

		Button close = new Button(this);
		close.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		close.setText(getResources().getString(R.string.back));
		close.setOnClickListener(new CloseClickListener(this));
		layout.addView(close);

		// The apps-list WebView goes at the bottom of the scroll column, after all the buttons.
		LinearLayout appsListViewLayout = new LinearLayout(this);
		ViewGroup.LayoutParams appsListViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		appsListViewLayout.setLayoutParams(appsListViewParams);
		appsListViewLayout.setGravity(Gravity.CENTER_VERTICAL);
		appsListViewLayout.setOrientation(LinearLayout.VERTICAL);

		appsListView = new WebView(this);
		appsListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		appsListViewLayout.addView(appsListView);

		layout.addView(appsListViewLayout);

		scrollView.addView(layout);
		root.addView(scrollView);

		// The whole view tree is built before it is set. The banner is added afterwards into a
		// container that is already attached.
		setContentView(root);

		// The banner is created in code at the standard BANNER size. With "0" the container stays
		// empty and, being wrap-content, takes no height.
		String id = getResources().getString(R.string.bannerAd);
		if (!id.equals("0")) {
			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId(id);
			mAdView.loadAd(new AdRequest.Builder().build());

			adViewBannerLayout.addView(mAdView);
		}

		// Configured exactly like the main screen's WebViews, with settings-specific WebView
		// clients.
		carouselView.getSettings().setJavaScriptEnabled(true);
		carouselView.getSettings().setLoadWithOverviewMode(true);
		carouselView.getSettings().setUseWideViewPort(true);
		carouselView.setBackgroundColor(Color.BLACK);
		carouselView.setInitialScale(1);
		carouselView.setWebViewClient(new SettingsCarouselWebViewClient(this));
		appsListView.getSettings().setJavaScriptEnabled(true);
		appsListView.getSettings().setLoadWithOverviewMode(true);
		appsListView.getSettings().setUseWideViewPort(true);
		appsListView.setBackgroundColor(Color.BLACK);
		appsListView.setInitialScale(1);
		appsListView.setWebViewClient(new SettingsAppsListWebViewClient(this));

		// Offline, no fetch starts and both WebViews stay without content.
		boolean isNetworkConnected = WallpaperEffects.isNetworkConnected(this);

		if (isNetworkConnected) {
			new SettingsApiFetchTask(this).execute();
		}
	}

	@Override
	protected void onResume() {
		// Scrolls to the top on every resume. scrollView is always set here, because onCreate
		// assigns it before any resume.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		super.onResume();
	}
}
