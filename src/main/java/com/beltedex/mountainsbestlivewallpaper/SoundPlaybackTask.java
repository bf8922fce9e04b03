/*
 * Plays a sound held as bytes in memory. It writes them to a temporary cache file, because the
 * MediaPlayer is given a file path, then prepares and starts a new MediaPlayer kept in the owner's
 * mediaPlayer field. When playback ends, SoundCompletionListener clears
 * WallpaperEffects.soundPlaying.
 */
package com.beltedex.mountainsbestlivewallpaper;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SoundPlaybackTask implements Runnable {
	final WallpaperEffects owner;

	private final Context context;
	private final byte[] data;
	private final float volume;

	SoundPlaybackTask(WallpaperEffects owner, Context context, byte[] data, float volume) {
		this.owner = owner;
		this.context = context;
		this.data = data;
		this.volume = volume;
	}

	@Override
	public void run(){
		try {
			final File tempMp3 = File.createTempFile("TCL", "mp3", this.context.getCacheDir());
			tempMp3.deleteOnExit();
			FileOutputStream out = new FileOutputStream(tempMp3);
			out.write(this.data);
			out.close();

			owner.mediaPlayer = new MediaPlayer();
			owner.mediaPlayer.setDataSource(tempMp3.getPath());
			owner.mediaPlayer.setVolume(volume,volume);
			owner.mediaPlayer.prepare();
			// Deleted right after prepare, before playback starts; if an exception is thrown
			// earlier, deleteOnExit above still covers the file.
			tempMp3.delete();

			owner.mediaPlayer.start();
			owner.mediaPlayer.setOnCompletionListener(
					new SoundCompletionListener(this));
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
}
