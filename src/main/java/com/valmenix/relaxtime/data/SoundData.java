package com.valmenix.relaxtime.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable sound: its name, raw sound and icon resource ids, a volume and a selected flag.
 * Parcel layout: name, sound and icon ids, volume, then selected as an int.
 */
public class SoundData implements Parcelable {

    private int nameResId;
    private int soundResId;
    private int iconResId;
    private float volume = 0.5f;
    private boolean selected;

    public static final Creator<SoundData> CREATOR = new SoundDataCreator();

    public SoundData(int nameResId, int soundResId, int iconResId) {
        this.nameResId = nameResId;
        this.soundResId = soundResId;
        this.iconResId = iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only sets the flag. SoundDataCategory.setSelected is the call that also tells listeners.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nameResId);
        dest.writeInt(soundResId);
        dest.writeInt(iconResId);
        dest.writeFloat(volume);
        dest.writeInt(selected ? 1 : 0);
    }

    SoundData(Parcel source) {
        nameResId = source.readInt();
        soundResId = source.readInt();
        iconResId = source.readInt();
        volume = source.readFloat();
        selected = source.readInt() != 0;
    }
}
