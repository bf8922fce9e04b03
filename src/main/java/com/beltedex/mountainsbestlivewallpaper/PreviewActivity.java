/*
 * Opens the system live wallpaper picker as soon as the activity is created and waits for it to
 * return. On API 16 and later the picker preselects LiveWallpaperService. When the picker closes,
 * an interstitial is shown if the caller passed showAd, an ad unit is configured and the ad has
 * loaded. In every other case the activity finishes at once.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PreviewActivity extends Activity {
	private String interstitialAdId;
	private InterstitialAd interstitialAd;
	private boolean showAd = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// interstitialAd is created only when the id is not "0". This id check must therefore come
		// before any use of the ad object.
		if (!interstitialAdId.equals("0") && showAd) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				finish();
			}
			interstitialAd.setAdListener(new PreviewAdListener(this));
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		// Defaults to false, so callers that omit the extra never see an ad.
		showAd = i.getBooleanExtra("showAd", false);

		interstitialAdId = getResources().getString(R.string.interstitialAd);
		if (!interstitialAdId.equals("0")) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitialAdId);
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}

		Intent intent = new Intent();
		// Before API 16 a component cannot be preselected, so the generic live wallpaper chooser
		// opens instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pckg = LiveWallpaperService.class.getPackage().getName();
			String cls = LiveWallpaperService.class.getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pckg, cls));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}

		// onActivityResult ignores both the request code and the result, so cancelling the picker
		// takes the same path as choosing a wallpaper.
		startActivityForResult(intent, 0);
	}
}
