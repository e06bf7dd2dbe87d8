/*
 * Writes a version 2 sleep_tracking.db by hand with raw SQL, then reads it through
 * SleepTrackingRecordHelper so that opening it converts the schema. Records come back newest start
 * first, so the bare record at 9000000 is index 0, with zero deep sleep and no values. The older
 * record keeps its note, and its four comma-separated raw values become TrackValues.
 */
package com.valmenix.relaxtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    /** Job 14: a version 2 sleep_tracking.db gains deep_sleep and "timestamp&value" values. */
    @Test
    public void sleepTrackingDbOfVersion2IsConverted() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("sleep_tracking.db");
        // The databases directory may not exist before any helper has opened a database.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table records (_id integer primary key autoincrement, start_time integer,"
                + " stop_time integer, raw_values text, randoms text, sleep_phase text, mood text,"
                + " mood_color integer, note text)");
        old.execSQL("insert into records (start_time, stop_time, raw_values, note)"
                + " values (1000000, 4600000, '-0.01,0.05,abc,0.019', 'old')");
        old.execSQL("insert into records (start_time, stop_time) values (9000000, 9600000)");
        // Stores the schema version that the helper finds on open, which is what makes it run the
        // conversion.
        old.setVersion(2);
        old.close();

        List<?> records = SleepTrackingRecordHelper.getRecordsByStartTimeDesc(context);
        assertEquals(2, records.size());
        assertEquals(0, ((SleepTrackingRecord) records.get(0)).getDeepSleep());
        assertTrue(((SleepTrackingRecord) records.get(0)).getValues().isEmpty());
        SleepTrackingRecord record = (SleepTrackingRecord) records.get(1);
        assertEquals("old", record.getNote());
        // 2700000 ms is 45 minutes, the same span as three of the 900000 ms steps between values.
        assertEquals(2700000, record.getDeepSleep());
        List<TrackValue> values = record.getValues();
        assertEquals(4, values.size());
        // These figures fix the conversion: for example, -0.01 must become 5 and the unparsable
        // "abc" must become 0.
        float[] expected = {5f, 25f, 0f, 9.5f};
        for (int i = 0; i < 4; i++) {
            // Timestamps run 1000000, 1900000, 2800000 and 3700000: one value every 15 minutes
            // from start_time, all before stop_time at 4600000.
            assertEquals(1000000 + 900000L * i, values.get(i).timestamp);
            assertEquals(expected[i], values.get(i).value, 0.001f);
        }
    }
}
