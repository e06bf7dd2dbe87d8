/*
 * Opens sleep_tracking.db at schema version 3, which holds a single records table. The upgrade
 * path adds a deep_sleep column. It then loads every record's start time, stop time and raw value
 * string, and rewrites each string as TrackValue entries spread evenly between start and stop. It
 * also works out a deep-sleep duration for each record. Records are collected first, the cursor is
 * closed, and only then are the rows updated by _id.
 */
package com.valmenix.relaxtime;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

final class SleepTrackingDbHelper extends SQLiteOpenHelper {
    public SleepTrackingDbHelper(Context context) {
        super(context, "sleep_tracking.db", null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records (_id integer primary key autoincrement, start_time integer, stop_time integer,"
                + " raw_values text, randoms text, sleep_phase text, mood text, mood_color integer, note text, deep_sleep integer);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The column has to exist before saveRecords writes deep_sleep into it.
        db.execSQL("ALTER TABLE records ADD deep_sleep integer");
        List<SleepTrackingRecord> records = new ArrayList<SleepTrackingRecord>();
        Cursor cursor = db.rawQuery("select _id, start_time, stop_time, raw_values from records order by _id asc", null);
        while (cursor.moveToNext()) {
            SleepTrackingRecord record = new SleepTrackingRecord();
            record.setId(cursor.getLong(0));
            record.setStartTime(cursor.getLong(1));
            record.setStopTime(cursor.getLong(2));
            // The column text is put into the record without changes, so convertValues can read it
            // back through getValuesString.
            record.setValuesStringWithoutConvert(cursor.getString(3));
            convertValues(record);
            records.add(record);
        }
        cursor.close();
        saveRecords(db, records);
    }

    /**
     * Converts the old raw values into TrackValues spread evenly over the
     * record's duration and computes the deep sleep time.
     * */
    private static void convertValues(SleepTrackingRecord record) {
        long startTime = record.getStartTime();
        long duration = record.getStopTime() - startTime;
        String valuesString = record.getValuesString();
        // A null or empty value string leaves the record's values and deep sleep untouched.
        if (!TextUtils.isEmpty(valuesString)) {
            String[] valuesArray = valuesString.split(",");
            int length = valuesArray.length;
            if (length != 0) {
                StringBuilder newValuesString = new StringBuilder();
                int deepSleepInterval = 0;
                for (int i = 0; i < length; i++) {
                    float raw = 0f;
                    float value = 0f;
                    try {
                        raw = Float.parseFloat(valuesArray[i]);
                        // A raw reading is scaled by 500 and made positive. For example, 0.01
                        // becomes 5.0 and -0.03 becomes 15.0. An entry that cannot be parsed stays
                        // 0 and so is counted as deep sleep.
                        value = Math.abs(raw * 25.0f / 0.05f);
                    } catch (NumberFormatException e) {
                    }
                    // Every sample below 10 adds one slot of deep sleep.
                    if (value < 10.0f) {
                        deepSleepInterval ++;
                    }
                    // Samples are spaced evenly, with the first at the start time. For example,
                    // start 1000, duration 4000 and 4 samples give 1000, 2000, 3000 and 4000. The
                    // stop time itself gets no sample.
                    long timestamp = startTime + duration * i / length;
                    TrackValue trackValue = new TrackValue(value, timestamp);
                    LogUtil.d("convert from " + raw + " to trackValue : " + trackValue.toFormatString());
                    if (newValuesString.length() > 0) {
                        newValuesString.append(",");
                    }
                    // Appending uses TrackValue.toString, so each entry is written as
                    // "timestamp&value".
                    newValuesString.append(trackValue);
                }
                // Deep sleep is the share of low samples times the duration. For example, 2 of 4
                // samples over 4000 gives 2000, in the same unit as the start and stop times.
                record.setDeepSleep(deepSleepInterval * duration / length);
                record.setValuesStringWithoutConvert(newValuesString.toString());
            }
        }
    }

    private static void saveRecords(SQLiteDatabase db, List<SleepTrackingRecord> records) {

        if (!records.isEmpty()) {
            for (SleepTrackingRecord record : records) {
                // Each record is written with its own bound UPDATE, which replaces raw_values and
                // deep_sleep for its _id.
                db.execSQL("UPDATE records SET raw_values = ?,  deep_sleep = ? WHERE _id = ?", new Object[]{
                        record.getValuesString(), record.getDeepSleep(), record.getId()});
            }
        }
    }
}
