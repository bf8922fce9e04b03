/*
 * Background task that loads a wallpaper image scaled to the engine's surface size and stores it
 * in the engine as the next background.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.os.AsyncTask;

class WallpaperLoadTask extends AsyncTask<String, Void, Void> {
	final LiveWallpaperEngine owner;

	WallpaperLoadTask(LiveWallpaperEngine owner) {
		this.owner = owner;
	}

	protected Void loadWallpaper(String... wallpaper) {
		// Only the first argument is used as the wallpaper name; the result is written from the
		// worker thread into nextBackground and the task returns null.
		this.owner.nextBackground =
				this.owner.wallpaperLoader.loadFittedBitmap(this.owner.context, wallpaper[0], this.owner.surfaceWidth, this.owner.surfaceHeight);
		return null;
	}

	@Override
	protected Void doInBackground(String... wallpaper) {
		return loadWallpaper(wallpaper);
	}
}
