package com.valmenix.relaxtime.player;

import android.media.MediaPlayer;

/**
 * Watches a playing MusicPlayer's position on its handler. A player that has reached its duration
 * is sent back to the start, so the sound goes on.
 */
final class ProgressRunnable implements Runnable {
    final MusicPlayer player;

    ProgressRunnable(MusicPlayer player) {
	this.player = player;
    }

    @Override
    public void run() {
	MediaPlayer mediaPlayer = player.mediaPlayer;
	// Pause and stop remove this callback, so it runs only while the player plays.
	if (mediaPlayer != null) {
	    if (player.duration > 0 && mediaPlayer.getCurrentPosition() >= player.duration) {
		mediaPlayer.seekTo(0);
	    }
	    player.handler.postDelayed(this, 500);
	}
    }
}
