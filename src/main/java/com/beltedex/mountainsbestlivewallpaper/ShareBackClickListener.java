/*
 * Click handler for a back control: any click finishes the ShareActivity given at construction,
 * closing that screen.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {

	private final ShareActivity activity;

	ShareBackClickListener(final ShareActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(final View view) {		
		activity.finish();
	}
}
