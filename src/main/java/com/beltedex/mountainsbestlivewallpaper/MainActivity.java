/*
 * Sets up the main screen: each layout button gets its click listener, a banner ad loads when one
 * is configured, and two JavaScript-enabled WebViews are prepared. ConfigFetchTask starts only
 * when the network is connected. carouselHtml and appsListHtml start empty, and loadHtml pushes
 * whatever they hold into the WebViews, so both views must be assigned in onCreate before loadHtml
 * runs.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity {

	String emptyHtml = "<!DOCTYPE html><html><head></head><body></body></html>";

	WebView carouselView = null;
	WebView appsListView = null;

	String carouselHtml = "";
	String appsListHtml = "";

	String apiUrl;

	/**
	 * Loads the current HTML strings as inline data. Both views are null until onCreate assigns
	 * them, so calling this earlier throws NullPointerException.
	 */
	final void loadHtml() {
		carouselView.loadData(carouselHtml, "text/html", "utf-8");
		appsListView.loadData(appsListHtml, "text/html", "utf-8");
	}

	/**
	 * Returns whether a banner request was made. A bannerAd string resource of "0" turns the
	 * banner off and leaves the view untouched.
	 */
	protected boolean loadBannerAd() {
		String bannerAdId = getResources().getString(R.string.bannerAd);
		if (!bannerAdId.equals("0")) {
			AdView mAdView = (AdView) findViewById(R.id.adViewBanner_main);
			mAdView.loadAd(new AdRequest.Builder().build());
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The decoder's bytes become a String in the platform default charset. That String is the
		// base of apiUrl, and the app's package name is appended to it.
		String apiBaseUrl = new String(DecoderProvider.getPrimaryDecoder().decode("aHR0cDovL2FwaS5taXN0ZXJkcm9pZC5uZXQvP3NvdXJjZT1tYWluJmNhcm91c2VsJmFwcHNfbGlzdCZwYWNrYWdlPQ=="));
		apiUrl = apiBaseUrl + getPackageName();

		setContentView(R.layout.main_layout);

		Button previewButton = (Button) findViewById(R.id.preview_button);
		Button settingsButton = (Button) findViewById(R.id.settings_button);
		Button getMoreButton = (Button) findViewById(R.id.get_more_button);
		Button shareButton = (Button) findViewById(R.id.share_button);
		// The devName resource has every '+' turned into a space before it appears on a second
		// line under the get-more label.
		getMoreButton.setText(getResources().getString(R.string.getMore) + "\n" + getString(R.string.devName).replace("+", " "));
		Button exitButton = (Button) findViewById(R.id.exit_button);

		previewButton.setOnClickListener(new PreviewClickListener(MainActivity.this));

		settingsButton.setOnClickListener(new SettingsClickListener(MainActivity.this));

		getMoreButton.setOnClickListener(new GetMoreClickListener(MainActivity.this));

		shareButton.setOnClickListener(new ShareActivityClickListener(this));

		Button privacyButton = (Button) findViewById(R.id.privacyPolicy);
		privacyButton.setOnClickListener(new PrivacyClickListener(MainActivity.this));

		exitButton.setOnClickListener(new RateDialogClickListener(MainActivity.this));

		// The returned flag is not needed here; the banner view simply stays empty when ads are
		// off.
		loadBannerAd();

		carouselView = (WebView) findViewById(R.id.carouselWebView);
		appsListView = (WebView) findViewById(R.id.appsListWebView);
		// With overview mode, a wide viewport and an initial scale of 1 percent, the page zooms
		// out to fit its full width in the view.
		carouselView.getSettings().setJavaScriptEnabled(true);
		carouselView.getSettings().setLoadWithOverviewMode(true);
		carouselView.getSettings().setUseWideViewPort(true);
		carouselView.setBackgroundColor(Color.BLACK);
		carouselView.setInitialScale(1);
		carouselView.setWebViewClient(new MainCarouselWebViewClient(MainActivity.this));
		appsListView.getSettings().setJavaScriptEnabled(true);
		appsListView.getSettings().setLoadWithOverviewMode(true);
		appsListView.getSettings().setUseWideViewPort(true);
		appsListView.setBackgroundColor(Color.BLACK);
		appsListView.setInitialScale(1);
		appsListView.setWebViewClient(new MainAppsListWebViewClient(MainActivity.this));

		// Without a connection no fetch starts, so neither WebView is ever given content.
		boolean isNetworkConnected = WallpaperEffects.isNetworkConnected(MainActivity.this);

		if (isNetworkConnected) {
			new ConfigFetchTask(MainActivity.this).execute();
		}
	}

	@Override
	protected void onResume() {
		// Scrolls to the top each time the screen resumes, so returning from another screen shows
		// the first buttons.
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_main);
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		super.onResume();
	}
}
