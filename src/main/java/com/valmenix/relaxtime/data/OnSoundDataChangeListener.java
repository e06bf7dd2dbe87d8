package com.valmenix.relaxtime.data;

/**
 * Told by SoundDataCategory when a sound's selection really changes.
 */
public interface OnSoundDataChangeListener {
    void onSelected(SoundData data, boolean isSelected);
}
