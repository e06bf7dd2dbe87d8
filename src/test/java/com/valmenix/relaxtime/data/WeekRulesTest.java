/*
 * Checks how Week groups and orders sleep records, using records built from fixed local hours in
 * one month. A Week is built from one record and accepts further records only inside its
 * Sunday-to-Saturday span. Week.WeekDesc orders weeks newest first.
 */
package com.valmenix.relaxtime.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WeekRulesTest {

    /** Week: Sunday to Saturday whatever the locale's first weekday; Week.WeekDesc puts the newest first. */
    @Test
    public void weeksRunSundayToSaturdayNewestFirst() {
        Locale locale = Locale.getDefault();
        // The French locale starts its week on Monday, so a week that still runs Sunday to
        // Saturday shows that Week ignores the locale. The finally block restores the previous
        // default.
        Locale.setDefault(Locale.FRANCE);
        try {
            // The week is built from day 6. Day 3 at 0:00 and day 9 at 23:00 are the edges of its
            // span and are accepted, while day 10 at 0:00 and day 2 at 23:00 fall just outside.
            Week week = new Week(record(6, 23));
            assertTrue(week.addSleepCycle(record(3, 0)));
            assertTrue(week.addSleepCycle(record(9, 23)));
            assertFalse(week.addSleepCycle(record(10, 0)));
            assertFalse(week.addSleepCycle(record(2, 23)));
            assertEquals(3, week.getSleepCycles().size());
            assertEquals("03/03 - 03/09", week.toString());

            Week next = new Week(record(10, 0));
            Week previous = new Week(record(2, 23));
            List<Week> weeks = new ArrayList<>(Arrays.asList(previous, week, next));
            Collections.sort(weeks, new Week.WeekDesc());
            assertEquals(Arrays.asList(next, week, previous), weeks);
            // Two weeks built from different records in the same span compare as equal.
            assertEquals(0, new Week.WeekDesc().compare(week, new Week(record(9, 23))));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Each record starts at the given hour in the default time zone and lasts eight hours; clear()
     * drops the current minutes, seconds and milliseconds.
     */
    private static SleepTrackingRecord record(int marchDay, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, marchDay, hour, 0);
        SleepTrackingRecord record = new SleepTrackingRecord();
        record.setStartTime(calendar.getTimeInMillis());
        record.setStopTime(calendar.getTimeInMillis() + 8 * 3600000L);
        return record;
    }
}
