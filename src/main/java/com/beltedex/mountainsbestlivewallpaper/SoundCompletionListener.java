/*
 * Clears the shared WallpaperEffects.soundPlaying flag when a MediaPlayer finishes, marking that
 * no sound is playing.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPlaybackTask task;

	SoundCompletionListener(SoundPlaybackTask task) {
		this.task = task;
	}

	public void onCompletion(MediaPlayer mp) {
        WallpaperEffects.soundPlaying = false;
		
	}
}
