/*
 * Keeps one MusicPlayer per resource id and drives them as a group. Start, pause and stop apply to
 * every player, and a shared volume rate scales each one. A single focused id picks the player
 * whose own volume setVolume and getVolume address. The started flag records group state, so a
 * player added while started begins playing at once. All players post to one Handler on the main
 * looper.
 */
package com.valmenix.relaxtime.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valmenix.relaxtime.util.LogUtil;

import java.util.HashMap;

/**
 * Provide support to play multiple media in same time.
 * 
 */
public class MultiMusicPlayer {

    private HashMap<Integer, MusicPlayer> players = new HashMap<Integer, MusicPlayer>();
    private Context context;
    private boolean started = false;
    /**
     * -1 means no player has focus.
     */
    private int focusResId = -1;
    private float volumeRate = 1.0f;
    private Handler handler;

    public MultiMusicPlayer(Context context) {
	this.context = context;
	this.handler = new Handler(Looper.getMainLooper());
    }

    public void release() {
	clear();
	handler.removeCallbacksAndMessages(null);
    }

    public void addResId(int resId) {
	addResId(resId, 0f);
    }

    public void addResId(int resId, float volume) {
	// A repeated add only logs; the existing player keeps its volume and playback state.
	if (players.containsKey(resId)) {
	    Log.w("MultiMusicPlayer", "Duplicate add.");
	} else {
	    MusicPlayer instance = new MusicPlayer(this.context, resId,
		    this.handler);
	    // Rate and volume are stored before start so the MediaPlayer made in prepare gets volume
	    // times rate; for example, 0.8 times 0.5 gives 0.4.
	    instance.setVolumeRate(this.volumeRate);
	    instance.setVolume(volume);
	    if (started) {
		instance.start();
	    }
	    players.put(resId, instance);
	}
    }

    public void removeResId(int resId) {
	if (!players.containsKey(resId)) {
	    Log.w("MultiMusicPlayer", "Res not exist.");
	} else {
	    // Dropping focus here keeps focusResId from naming a player that is gone.
	    if (focusResId == resId) {
		focusResId = -1;
	    }
	    MusicPlayer player = players.remove(resId);
	    player.stop();
	}
    }

    public void clear() {
	// Stops first so started and paused players release their MediaPlayers before the map drops
	// them. Focus is kept.
	stop();
	for (MusicPlayer player : players.values()) {
	    player.stop();
	}
	players.clear();
    }

    public void start() {
	if (!started) {
	    // With no players, started stays false, so sounds added later wait for another start call.
	    if (!players.isEmpty()) {
		started = true;
		for (MusicPlayer player : players.values()) {
		    player.start();
		}
	    }
	}
    }

    public void pause() {
	if (started) {
	    LogUtil.d("xxx", "pause, set isStarted to false");
	    started = false;
	    for (MusicPlayer player : players.values()) {
		player.pause();
	    }
	}
    }

    public void stop() {
	if (started) {
	    LogUtil.d("xxx", "stop, set isStarted to false");
	    started = false;
	    for (MusicPlayer player : players.values()) {
		player.stop();
	    }
	}
    }

    public boolean isStarted() {
	return started;
    }

    public void setFocus(int resid) {
	// An unknown id is ignored and any earlier focus stays.
	if (players.containsKey(resid)) {
	    focusResId = resid;
	}
    }

    public void cancelFocus() {
	focusResId = -1;
    }

    public boolean hasFocus() {
	return !(focusResId == -1);
    }

    public void setVolume(float volume) {
	if (hasFocus()) {
	    // the focused player may be gone after clear()
	    MusicPlayer player = players.get(focusResId);
	    if (player != null) {
		player.setVolume(volume);
	    }
	}
    }

    public float getVolume() {
	if (!hasFocus()) {
	    return 0.0f;
	}
	MusicPlayer player = players.get(focusResId);
	return player==null ? 0.0f : player.getVolume();
    }

    public void setVolumeRate(float volumeRate) {
	this.volumeRate = volumeRate;
	for (MusicPlayer player : players.values()) {
	    player.setVolumeRate(volumeRate);
	}
    }

    public float getVolumeRate() {
	return volumeRate;
    }
}
