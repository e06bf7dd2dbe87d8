/*
 * Passes sound selection changes on to an AlertActivity. A selected sound is added with its stored
 * volume and then given focus. A deselected sound is removed by its sound resource id.
 */
package com.valmenix.relaxtime.ui;

import android.util.Log;

import com.valmenix.relaxtime.data.OnSoundDataChangeListener;
import com.valmenix.relaxtime.data.SoundData;

final class AlertSoundListener
        implements OnSoundDataChangeListener {

    @Override
    public void onSelected(SoundData data, boolean isSelected) {
        Log.d("xxx", "onSelected, data = " + data + ", isSelected = " + isSelected);
        // Focus is set only after the add, so the activity already holds the resource id it
        // focuses on.
        if (isSelected) {
            activity.addResIdWithVolume(data.getSoundResId(), data.getVolume());
            activity.setFocus(data.getSoundResId());
        } else {
            activity.removeResId(data.getSoundResId());
        }
    }

    AlertSoundListener(AlertActivity activity) {
        this.activity = activity;
    }

    final AlertActivity activity;
}
