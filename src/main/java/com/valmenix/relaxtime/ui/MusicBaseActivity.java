/*
 * Base activity that binds to MediaPlaybackService for its whole lifetime and exposes the
 * service's controls as plain methods. Each wrapper checks playbackService for null, so calls made
 * before binding do nothing and getters return false or 0. Any RemoteException is logged and
 * swallowed. Subclasses override onServiceBound to act once the service is available. selectFavor
 * and its helpers map a Favor's sound lists onto the natural and soft categories by sound resource
 * id.
 */
package com.valmenix.relaxtime.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.SoundData;
import com.valmenix.relaxtime.data.SoundDataCategory;
import com.valmenix.relaxtime.data.SoundDataSource;
import com.valmenix.relaxtime.player.IMediaPlaybackService;
import com.valmenix.relaxtime.player.MediaPlaybackService;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.jraf.android.util.activitylifecyclecallbackscompat.app.LifecycleDispatchFragmentActivity;

public abstract class MusicBaseActivity extends LifecycleDispatchFragmentActivity {
    /**
     * Null until assigned; every wrapper below tests it first.
     */
    IMediaPlaybackService playbackService;
    /**
     * Receives the binding callbacks for this activity and is passed to both bindService and
     * unbindService.
     */
    private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);
    /**
     * Created on the thread that builds the activity, so the fade runnables run on that thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates the service if it is not already running, so it exists at least
        // while this activity is bound.
        bindService(new Intent(getApplicationContext(), MediaPlaybackService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Paired with the bindService call in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Empty hook for subclasses; MusicActivity overrides it to restore selection and playback.
     */
    protected void onServiceBound() {
    }

    /**
     * Adds a sound without a volume, unlike addResIdWithVolume, which MusicActivity uses.
     */
    public void addResId(int resId) {
        if (playbackService != null) {
            try {
                playbackService.addResId(resId);
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public void addResIdWithVolume(int resId, float volume) {
        if (playbackService != null) {
            try {
                playbackService.addResIdWithVolume(resId, volume);
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public void removeResId(int resId) {
        if (playbackService != null) {
            try {
                playbackService.removeResId(resId);
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public void clearMusicPlayer() {
        if (playbackService != null) {
            try {
                playbackService.clear();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public void start() {
        if (playbackService != null) {
            try {
                playbackService.start();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public void pause() {
        if (playbackService != null) {
            try {
                playbackService.pause();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public void stop() {
        if (playbackService != null) {
            try {
                playbackService.stop();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public boolean isStarted() {
        // Stays false when no service is bound or the remote call fails.
        boolean isStarted = false;
        if (playbackService != null) {
            try {
                isStarted = playbackService.isStarted();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
        return isStarted;
    }

    public void setFocus(int soundResId) {
        if (playbackService != null) {
            try {
                playbackService.setFocus(soundResId);
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public void cancelFocus() {
        if (playbackService != null) {
            try {
                playbackService.cancelFocus();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public boolean hasFocus() {
        boolean hasFocus = false;
        if (playbackService != null) {
            try {
                hasFocus = playbackService.hasFocus();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
        return hasFocus;
    }

    public void setVolume(float volume) {
        if (playbackService != null) {
            try {
                playbackService.setVolume(volume);
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public float getVolume() {
        // Unbound or failing calls return 0.
        float volume = 0.0f;
        if (playbackService != null) {
            try {
                volume = playbackService.getVolume();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
        return volume;
    }

    public void setVolumeRate(float volumeRate) {
        if (playbackService != null) {
            try {
                playbackService.setVolumeRate(volumeRate);
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
    }

    public float getVolumeRate() {
        float volumeRate = 0.0f;
        if (playbackService != null) {
            try {
                volumeRate = playbackService.getVolumeRate();
            } catch (RemoteException e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }
        return volumeRate;
    }

    public void slowEnlargeVolume() {
        // Dropping the rate to 0 first keeps a following start() silent until FadeInRunnable runs
        // 200 ms later.
        setVolumeRate(0f);
        handler.postDelayed(new FadeInRunnable(MusicBaseActivity.this), 200);
    }

    public void slowReduceVolume() {
        // Leaves the current rate unchanged and hands the reduction to FadeOutRunnable after 200
        // ms.
        handler.postDelayed(new FadeOutRunnable(MusicBaseActivity.this), 200);
    }

    public void selectFavor(Favor favor) {
        // A null favor pauses playback instead of changing any selection.
        if (favor != null) {
            LogUtil.d("selectFavor, favor = " + favor.getName());
            SoundDataCategory natural = SoundDataSource.instance().getCategory(
                    SoundDataSource.CategoryType.NATURAL_EFFECT);
            SoundDataCategory soft = SoundDataSource.instance().getCategory(
                    SoundDataSource.CategoryType.SOFT_MELODIES);
            // Both categories are fully reselected, so sounds not in the favor end up deselected.
            selectCategory(natural, favor.getNaturalList());
            selectCategory(soft, favor.getSoftList());

            start();
        } else {
            pause();
        }
    }

    /**
     * Selects each sound whose resource id appears in favorSounds and copies that entry's volume;
     * all others are deselected. Example: a favor with ids A and B over a category of A, B and C
     * selects A and B with the favor's volumes and clears C. A null category is ignored.
     */
    public void selectCategory(SoundDataCategory category, List favorSounds) {
        if (category != null) {
            int count = category.getCount();
            for (int i = 0; i < count; i++) {
                SoundData sound = category.getData(i);
                SoundData favorSound = getSoundData(favorSounds, sound.getSoundResId());
                // Volume is overwritten only for matched sounds; unmatched sounds keep their own.
                boolean selected = favorSound != null;
                if (selected) {
                    sound.setVolume(favorSound.getVolume());
                }
                category.setSelected(i, selected);
            }
        }
    }

    /**
     * Returns the first entry with a matching resource id, or null when the list is null, empty or
     * has no match.
     */
    public SoundData getSoundData(List sounds, int soundResId) {
        if (sounds != null && !sounds.isEmpty()) {
            SoundData first = null;
            Iterator iterator = sounds.iterator();
            while (iterator.hasNext()) {
                // The list is raw, so each element is cast to SoundData.
                SoundData sound = (SoundData) iterator.next();
                if (sound.getSoundResId() == soundResId) {
                    first = sound;
                    break;
                }
            }
            return first;
        } else {
            return null;
        }
    }

}
