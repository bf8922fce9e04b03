/*
 * Sends every link the web view would follow to an outside viewer through the owning activity.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainCarouselWebViewClient extends WebViewClient {
	final Activity activity;

	MainCarouselWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links open outside the small web view
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// Returning true tells the web view not to load the URL itself.
		return true;
	}
}
