/*
 * Bound Android service that owns one MultiMusicPlayer and hands clients a MediaPlaybackBinder
 * built with this service. Each public method forwards straight to the player. The player is
 * created in onCreate and released in onDestroy, and Android calls onBind only after onCreate, so
 * a newly bound client finds the player already built.
 */
package com.valmenix.relaxtime.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MediaPlaybackService extends Service{
    private MultiMusicPlayer multiPlayer;
    private MediaPlaybackBinder mediaBinder=new MediaPlaybackBinder(this);

    @Override
    public void onCreate() {
	super.onCreate();
	multiPlayer=new MultiMusicPlayer(this.getApplicationContext());
    }

    @Override
    public void onDestroy() {
	// Releasing stops every player and drops pending callbacks on the shared main-thread handler
	// before the service goes away.
	multiPlayer.release();
	super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
	return mediaBinder;
    }

    public void addResId(final int resId){
	// A sound added through this path starts at volume 0 until setVolume reaches it through focus.
	multiPlayer.addResId(resId);
    }
    
    public void addResIdWithVolume(final int resId, final float volume){
	multiPlayer.addResId(resId, volume);
    }
    
    public void removeResId(final int resId){
	multiPlayer.removeResId(resId);
    }
    
    public void clear(){
	multiPlayer.clear();
    }
    
    public void start(){
	multiPlayer.start();
    }
    
    public void pause(){
	multiPlayer.pause();
    }
    
    public void stop(){
	multiPlayer.stop();
    }
    
    public boolean isStarted() {
	return multiPlayer.isStarted();
    }
    
    public void setFocus(final int resid){
	multiPlayer.setFocus(resid);
    }
    
    public void cancelFocus(){
	multiPlayer.cancelFocus();
    }
    
    public boolean hasFocus() {
	return multiPlayer.hasFocus();
    }
    
    public void setVolume(final float volume) {
	multiPlayer.setVolume(volume);
    }
    
    public float getVolume() {
        return multiPlayer.getVolume();
    }
    
    public void setVolumeRate(final float volumeRate){
	multiPlayer.setVolumeRate(volumeRate);
    }
    
    public float getVolumeRate(){
	return multiPlayer.getVolumeRate();
    }
}
