/*
 * Passes sound selection changes on to a ClockActivity. Selecting a sound adds its resource id
 * with its volume and then focuses it. Deselecting removes the resource id.
 */
package com.valmenix.relaxtime.ui;

import com.valmenix.relaxtime.data.OnSoundDataChangeListener;
import com.valmenix.relaxtime.data.SoundData;

final class ClockSoundListener
        implements OnSoundDataChangeListener {

    @Override
    public void onSelected(SoundData soundData, boolean isSelected) {
        if (isSelected) {
            activity.addResIdWithVolume(soundData.getSoundResId(), soundData.getVolume());
            activity.setFocus(soundData.getSoundResId());
        } else {
            activity.removeResId(soundData.getSoundResId());
        }
    }

    ClockSoundListener(ClockActivity activity) {
        this.activity = activity;
    }

    final ClockActivity activity;

}
