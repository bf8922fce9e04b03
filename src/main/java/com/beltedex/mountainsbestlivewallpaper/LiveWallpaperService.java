/*
 * Gives the system a new engine, bound to this service, for each request.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this);
	}
}
