/*
 * Logs a soft-sound selection change, then applies it through MusicActivity.applySoundSelection
 * against the activity's soft sounds panel.
 */
package com.valmenix.relaxtime.ui;

import com.valmenix.relaxtime.data.OnSoundDataChangeListener;
import com.valmenix.relaxtime.data.SoundData;
import com.valmenix.relaxtime.util.LogUtil;

final class SoftSoundListener
        implements OnSoundDataChangeListener {

    @Override
    public void onSelected(SoundData data, boolean isSelected) {
        LogUtil.d("xxx", "onSoftSoundDataChangeListener - data = "
                + activity.getString(data.getNameResId()) + ", isSelected = " + isSelected);
        MusicActivity.applySoundSelection(activity, data, isSelected, activity.softPanel);
    }

    SoftSoundListener(MusicActivity activity) {
        this.activity = activity;
    }

    final MusicActivity activity;

}
