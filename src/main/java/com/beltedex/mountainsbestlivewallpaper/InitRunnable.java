package com.beltedex.mountainsbestlivewallpaper;

class InitRunnable implements Runnable {
	final LiveWallpaperEngine owner;

	InitRunnable(LiveWallpaperEngine engine) {
		this.owner = engine;
	}

	public void run() {
		this.owner.drawFrame();
	}
}
