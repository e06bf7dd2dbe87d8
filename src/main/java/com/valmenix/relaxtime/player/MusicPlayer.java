/*
 * Wraps one looping MediaPlayer for a raw resource, creating it lazily on start and releasing it
 * on stop, so a stopped player starts again from the beginning. Volume and volumeRate are kept
 * even while no MediaPlayer exists, and both are applied when one is made. While playing, a
 * ProgressRunnable built with this object is posted on the shared handler and removed on pause or
 * stop.
 */
package com.valmenix.relaxtime.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

public class MusicPlayer {
    MediaPlayer mediaPlayer;
    private final Context context;
    private final int resId;
    private float volume = 0f;
    private float volumeRate = 1.0f;
    int duration = 0;
    Handler handler;
    private Runnable progressRunnable = new ProgressRunnable(this);

    public MusicPlayer(Context context, int resId, Handler handler) {
        this.context = context;
        this.resId = resId;
        this.handler = handler;
    }

    public int getResId() {
        return this.resId;
    }

    public void prepare() {
        if (this.mediaPlayer == null) {
            // MediaPlayer.create returns an already prepared player, or null on failure, in which
            // case start does nothing.
            this.mediaPlayer = MediaPlayer.create(this.context, this.resId);
            if (this.mediaPlayer == null) {
                Log.w("MusicPlayer", "Media Player create failed. ResID=" + this.resId);
            } else {
                this.mediaPlayer.setLooping(true);
                setVolume(this.volume);
                this.duration = this.mediaPlayer.getDuration();
            }
        } 
    }

    public void start() {
        // prepare does nothing if a MediaPlayer exists, so start after pause resumes the same one.
        prepare();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            handler.postDelayed(progressRunnable, 5);
        }
    }

    public void pause() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
            this.handler.removeCallbacks(progressRunnable);
        }
    }

    public void stop() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            // Nulling the field lets the next start create a fresh MediaPlayer.
            this.mediaPlayer = null;
            this.handler.removeCallbacks(progressRunnable);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    public float getVolume() {
        return volume;
    }

    public void setVolumeRate(float volumeRate) {
        this.volumeRate = volumeRate;
        applyVolume();
    }

    public float getVolumeRate() {
        return volumeRate;
    }

    private void applyVolume() {
        if (this.mediaPlayer != null) {
            // For volume 0.6 and rate 0.5 both channels get 0.3; before prepare nothing is
            // applied.
            float realVolume = this.volume * this.volumeRate;
            this.mediaPlayer.setVolume(realVolume, realVolume);
        }
    }
}
