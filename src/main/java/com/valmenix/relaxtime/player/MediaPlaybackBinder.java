/*
 * Runs in the service's process and forwards each IMediaPlaybackService call straight to the
 * MediaPlaybackService it was built with, returning results unchanged. It adds no checks and no
 * thread switch, so each method runs on the thread that invoked it, which is a binder thread when
 * the call comes from another process.
 */
package com.valmenix.relaxtime.player;

/**
 * The binder MediaPlaybackService returns from onBind. Each call goes to the service's method of
 * the same name.
 */
final class MediaPlaybackBinder extends IMediaPlaybackService.Stub {
    /**
     * This reference keeps the service object reachable for as long as any client holds this
     * binder.
     */
    private final MediaPlaybackService service;

    MediaPlaybackBinder(MediaPlaybackService service) {
	this.service = service;
    }

    public void addResId(int resId) {
	service.addResId(resId);
    }

    public void addResIdWithVolume(int resId, float volume) {
	service.addResIdWithVolume(resId, volume);
    }

    public void removeResId(int resId) {
	service.removeResId(resId);
    }

    public void clear() {
	service.clear();
    }

    public void start() {
	service.start();
    }

    public void pause() {
	service.pause();
    }

    public void stop() {
	service.stop();
    }

    public boolean isStarted() {
	return service.isStarted();
    }

    public void setFocus(int resid) {
	service.setFocus(resid);
    }

    public void cancelFocus() {
	service.cancelFocus();
    }

    public boolean hasFocus() {
	return service.hasFocus();
    }

    public void setVolume(float volume) {
	service.setVolume(volume);
    }

    public float getVolume() {
	return service.getVolume();
    }

    public void setVolumeRate(float volumeRate) {
	service.setVolumeRate(volumeRate);
    }

    public float getVolumeRate() {
	return service.getVolumeRate();
    }
}
