/*
 * Runnable that advances the engine's sprite animation by one animateSprites call.
 */
package com.beltedex.mountainsbestlivewallpaper;

class UpdateRunnable implements Runnable {
	final LiveWallpaperEngine owner;

	UpdateRunnable(LiveWallpaperEngine engine) {
		this.owner = engine;
	}

	public void run() {
		this.owner.animateSprites();
	}
}
