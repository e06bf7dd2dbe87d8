package com.valmenix.relaxtime.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, fixed list of sounds. The selection state is the flag of each SoundData.
 */
public class SoundDataCategory {

    private int nameResId;
    private SoundData[] sounds;
    private List listeners = new ArrayList();

    public SoundDataCategory(int nameResId, SoundData[] sounds) {
        this.nameResId = nameResId;
        this.sounds = sounds;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getCount() {
        return sounds.length;
    }

    public SoundData getData(int index) {
        return sounds[index];
    }

    /**
     * Returns null when no sound of this category has the resource id.
     */
    public SoundData findData(int soundResId) {
        for (SoundData soundData : sounds) {
            if (soundData.getSoundResId() == soundResId) {
                return soundData;
            }
        }
        return null;
    }

    public boolean isSelected(int index) {
        return sounds[index].isSelected();
    }

    /**
     * Listeners are told only when the flag really changes, so setting the same state again is
     * silent.
     */
    public void setSelected(int index, boolean selected) {
        SoundData soundData = sounds[index];
        if (soundData.isSelected() != selected) {
            soundData.setSelected(selected);
            for (Object object : listeners) {
                ((OnSoundDataChangeListener) object).onSelected(soundData, selected);
            }
        }
    }

    public void regDataChangeListener(OnSoundDataChangeListener listener) {
        listeners.add(listener);
    }

    public void unRegDataChangeListener(OnSoundDataChangeListener listener) {
        listeners.remove(listener);
    }
}
