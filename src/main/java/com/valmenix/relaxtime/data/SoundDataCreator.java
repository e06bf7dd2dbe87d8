/*
 * Builds SoundData objects from a Parcel through SoundData's Parcel constructor and makes
 * SoundData arrays of a requested size.
 */
package com.valmenix.relaxtime.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SoundDataCreator implements Parcelable.Creator {
    public final SoundData createFromParcel(final Parcel p) {
	return new SoundData(p);
    }

    public final SoundData[] newArray(final int size) {
	return new SoundData[size];
    }
}
