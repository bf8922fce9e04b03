/*
 * Opens SettingsActivity in a new task when the wallpaper is double-tapped and the double_tap
 * preference, true by default, is on; the event is reported as consumed either way.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final LiveWallpaperEngine owner;

	DoubleTapListener(LiveWallpaperEngine owner) {
		this.owner = owner;
	}

	public boolean onDoubleTap(MotionEvent event) {
		if (this.owner.prefs.getBoolean("double_tap", true))
		{
			Intent intent = new Intent(this.owner.context, SettingsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.owner.context.startActivity(intent);
		}
		return true;
	}
}
