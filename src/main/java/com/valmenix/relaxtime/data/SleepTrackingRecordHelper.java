package com.valmenix.relaxtime.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valmenix.relaxtime.SleepTrackingProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes records through SleepTrackingProvider.
 */
public class SleepTrackingRecordHelper {

    private static final String[] PROJECTION = {
            "_id", "start_time", "stop_time", "deep_sleep", "raw_values", "sleep_phase", "mood", "mood_color", "note"
    };

    /**
     * The week view needs only the times and the deep sleep, so the values and texts are not read.
     */
    private static final String[] WEEK_PROJECTION = {
            "_id", "start_time", "stop_time", "deep_sleep"
    };

    /**
     * Returns null when no record has this id.
     */
    public static SleepTrackingRecord getRecordById(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(SleepTrackingProvider.CONTENT_URI, id), PROJECTION, null, null, null);
        SleepTrackingRecord record = null;
        if (cursor.moveToFirst()) {
            record = readRecord(cursor);
        }
        cursor.close();
        return record;
    }

    public static void updateRecord(Context context, long id, ContentValues values) {
        context.getContentResolver().update(
                ContentUris.withAppendedId(SleepTrackingProvider.CONTENT_URI, id), values, null, null);
    }

    public static void deleteRecord(Context context, SleepTrackingRecord record) {
        context.getContentResolver().delete(
                ContentUris.withAppendedId(SleepTrackingProvider.CONTENT_URI, record.getId()), null, null);
    }

    /**
     * All records, newest start first.
     */
    public static List getRecordsByStartTimeDesc(Context context) {
        return getRecords(context, PROJECTION);
    }

    /**
     * All records, newest start first, with only id, times and deep sleep filled in.
     */
    public static List getRecordsForWeekByStartTimeDesc(Context context) {
        return getRecords(context, WEEK_PROJECTION);
    }

    private static List getRecords(Context context, String[] projection) {
        List records = new ArrayList();
        Cursor cursor = context.getContentResolver().query(
                SleepTrackingProvider.CONTENT_URI, projection, null, null, "start_time desc");
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor));
        }
        cursor.close();
        return records;
    }

    /**
     * Columns are read in PROJECTION order. A cursor of WEEK_PROJECTION ends after deep_sleep.
     */
    private static SleepTrackingRecord readRecord(Cursor cursor) {
        SleepTrackingRecord record = new SleepTrackingRecord();
        record.setId(cursor.getLong(0));
        record.setStartTime(cursor.getLong(1));
        record.setStopTime(cursor.getLong(2));
        record.setDeepSleep(cursor.getLong(3));
        if (cursor.getColumnCount() > 4) {
            record.setValuesStringWithoutConvert(cursor.getString(4));
            record.setPhase(cursor.getString(5));
            Mode mode = new Mode();
            mode.setText(cursor.getString(6));
            mode.setColor(cursor.getInt(7));
            record.setMode(mode);
            record.setNote(cursor.getString(8));
        }
        return record;
    }
}
