/*
 * Runs one drawFrame on the owning wallpaper engine each time it is executed.
 */
package com.beltedex.mountainsbestlivewallpaper;

class DrawRunnable implements Runnable {
	final LiveWallpaperEngine owner;

	DrawRunnable(LiveWallpaperEngine engine) {
		this.owner = engine;
	}

	public void run() {
		this.owner.drawFrame();
	}
}
