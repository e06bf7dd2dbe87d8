/*
 * Binds MusicBaseActivity to the media playback service. The binder is wrapped in the remote
 * interface and the activity is notified. On disconnect the reference is cleared.
 */
package com.valmenix.relaxtime.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valmenix.relaxtime.player.IMediaPlaybackService;

final class PlaybackServiceConnection implements ServiceConnection {

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playbackService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The field is set before onServiceBound runs, so the callback can already use
        // playbackService.
        activity.playbackService = IMediaPlaybackService.Stub.asInterface(service);
        activity.onServiceBound();
    }

    PlaybackServiceConnection(MusicBaseActivity activity) {
        this.activity = activity;
    }

    final MusicBaseActivity activity;
}
