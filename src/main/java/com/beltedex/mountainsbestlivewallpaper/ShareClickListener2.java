package com.beltedex.mountainsbestlivewallpaper;

import android.view.View;

class ShareClickListener2 implements View.OnClickListener {

	private final ShareActivity activity;

	ShareClickListener2(final ShareActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(final View view) {		
		activity.finish();
	}
}
