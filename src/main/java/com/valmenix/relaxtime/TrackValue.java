/*
 * One movement sample: a float value and a millisecond timestamp. Its text form "timestamp&value"
 * (toString and fromString) is what is stored in the sleep database. Its Parcel form, created
 * through TrackValueCreator, carries it in broadcasts. Samples are ordered by timestamp.
 */
package com.valmenix.relaxtime;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackValue implements Parcelable, Comparable<TrackValue> {

	public float value;
	public long timestamp;

	public TrackValue(float value, long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		// Locale.ENGLISH keeps a '.' as the decimal separator, so fromString can parse the result.
		// For example, 1500 and 12.5 become "1500&12.5000".
		return timestamp + "&" + String.format(Locale.ENGLISH, "%.4f", value);
	}

	public String toFormatString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
		return "[" + dateFormat.format(new Date(timestamp)) + "] : " + value;
	}

	public static TrackValue fromString(String source) {
		TrackValue trackValue = null;
		// A null or empty source returns null. A missing '&' or a bad number ends up as an
		// IllegalArgumentException. Anything after a second '&' is ignored.
		if (!TextUtils.isEmpty(source)) {
			String [] sourceArray = source.split("&");
			try {
				long timestamp = Long.parseLong(sourceArray[0]);
				float value = Float.parseFloat(sourceArray[1]);

				trackValue = new TrackValue(value, timestamp);
			} catch (Exception e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}

		return trackValue;
	}

	public static final Parcelable.Creator<TrackValue> CREATOR = new TrackValueCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor below, which reads the float
		// first and then the long.
		dest.writeFloat(value);
		dest.writeLong(timestamp);
	}

	TrackValue(Parcel source) {
		value = source.readFloat();
		timestamp = source.readLong();
	}

	@Override
	public int compareTo(TrackValue trackValue) {
		// Only timestamps are compared, so two samples at the same time compare equal even when
		// their values differ.
		return Long.compare(timestamp, trackValue.timestamp);
	}
}
