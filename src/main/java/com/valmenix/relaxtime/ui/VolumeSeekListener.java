/*
 * Converts user moves of a 0–100 seek bar into a 0.0–1.0 volume. The volume is applied to playback
 * and stored on the last selected sound.
 */
package com.valmenix.relaxtime.ui;

import android.widget.SeekBar;

import com.valmenix.relaxtime.util.LogUtil;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        // Progress changes made in code are ignored, so setting the bar programmatically does not
        // write a volume back.
        if (isFromUser) {
            // For example, progress 75 becomes 0.75.
            float volume = (progress * 1.0F) / 100F;
            try {
                activity.setVolume(volume);
                activity.lastSelectedSound.setVolume(volume);
            } catch (Exception ex) {
                LogUtil.printExceptionStackTrace(ex);
            }
        }
    }

    VolumeSeekListener(MusicActivity activity) {
        this.activity = activity;
    }

    final MusicActivity activity;
}
