package com.valmenix.relaxtime.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The records that start in one calendar week, Sunday 00:00 up to the next Sunday 00:00.
 */
public class Week {

    long startTime;
    private long endTime;
    private List sleepCycles = new ArrayList();

    public Week(SleepTrackingRecord record) {
        Calendar calendar = record.getStartCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Back to Sunday whatever the locale's first day of the week.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        startTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        endTime = calendar.getTimeInMillis();
        sleepCycles.add(record);
    }

    /**
     * Keeps the record and returns true only when it starts in this week.
     */
    public boolean addSleepCycle(SleepTrackingRecord record) {
        long time = record.getStartTime();
        if (time >= startTime && time < endTime) {
            sleepCycles.add(record);
            return true;
        }
        return false;
    }

    public List getSleepCycles() {
        return sleepCycles;
    }

    /**
     * The week's Sunday and Saturday, e.g. "03/02 - 03/08".
     */
    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        String sunday = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return sunday + " - " + format.format(calendar.getTime());
    }

    /**
     * Orders weeks newest first.
     */
    public static final class WeekDesc implements Comparator<Week> {
        @Override
        public final int compare(Week lhs, Week rhs) {
            if (lhs.startTime == rhs.startTime) {
                return 0;
            }
            return lhs.startTime > rhs.startTime ? -1 : 1;
        }
    }
}
