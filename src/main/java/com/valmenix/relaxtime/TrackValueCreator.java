/*
 * Rebuilds TrackValue instances for TrackValue.CREATOR through its package-private Parcel
 * constructor.
 */
package com.valmenix.relaxtime;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackValueCreator implements Parcelable.Creator<TrackValue> {
    @Override
    public final TrackValue createFromParcel(Parcel source) {
        return new TrackValue(source);
    }

    @Override
    public final TrackValue[] newArray(int size) {
        return new TrackValue[size];
    }
}
