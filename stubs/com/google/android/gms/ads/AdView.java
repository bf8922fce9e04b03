// Stand-in for Google Mobile Ads (not served here): a banner view that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// no ad ever loads: the banner takes no room of its own
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	/**
	 * Requests nothing and calls no listener, unlike the library, which fetches an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}
}
