/*
 * Builds Favor objects from a Parcel through Favor's Parcel constructor and makes Favor arrays of
 * a given size.
 */
package com.valmenix.relaxtime.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FavorCreator implements Parcelable.Creator {
    public final Favor createFromParcel(final Parcel p) {
	return new Favor(p);
    }

    public final Favor[] newArray(final int size) {
	return new Favor[size];
    }
}
