/*
 * Holds the columns of one sleep record in memory and converts them into the forms the rest of the
 * app uses. The start and stop epoch millis become new Calendars on each call, and the raw_values
 * text is split into TrackValue entries when asked for. Equality and hash use only the id, so
 * copies read at different times, or with fewer columns, match each other in lists and sets.
 */
package com.valmenix.relaxtime.data;

import android.text.TextUtils;

import com.valmenix.relaxtime.TrackValue;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One row of the records table. Two records are equal when their ids are.
 */
public class SleepTrackingRecord {

    /**
     * Row _id. It is 0 until set, so records that were never given an id all equal one another.
     */
    private long id;
    private long startTime;
    private long stopTime;
    private String valuesString;
    private long deepSleep;
    private String phase;
    /**
     * Starts as an empty Mode, so getMode returns null only if setMode was given null.
     */
    private Mode mode = new Mode();
    private String note;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public Calendar getStartCalendar() {
        // Each call builds a new Calendar in the default time zone, so callers may change it
        // freely; Week relies on this when it moves the date back to Sunday.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        return calendar;
    }

    public Calendar getStopCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stopTime);
        return calendar;
    }

    public String getValuesString() {
        return valuesString;
    }

    /**
     * Stores the raw_values text as it is.
     */
    public void setValuesStringWithoutConvert(String valuesString) {
        this.valuesString = valuesString;
    }

    /**
     * Parses the comma-separated "timestamp&value" list. Empty when nothing is stored.
     */
    public ArrayList<TrackValue> getValues() {
        ArrayList<TrackValue> values = new ArrayList<TrackValue>();
        if (!TextUtils.isEmpty(valuesString)) {
            // Parsed again on every call; the list is not cached, so repeated calls build new
            // TrackValue objects.
            for (String value : valuesString.split(",")) {
                values.add(TrackValue.fromString(value));
            }
        }
        return values;
    }

    public long getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(long deepSleep) {
        this.deepSleep = deepSleep;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /**
     * An empty Mode when no mood is stored.
     */
    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SleepTrackingRecord && ((SleepTrackingRecord) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals on id.
        return (int) (id ^ (id >>> 32));
    }
}
