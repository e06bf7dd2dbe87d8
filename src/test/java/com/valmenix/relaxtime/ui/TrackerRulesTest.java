/*
 * Checks three tracker rules. calculateAlarm moves an alarm whose time is now or already past to
 * the next day. formatToast words the time left, in days, hours and minutes. Leaving ClockActivity
 * saves a sleep record only when tracking is on. The save test puts unordered samples straight
 * into the clock, stops it, and waits for the activity to finish.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.TrackValue;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;
import com.valmenix.relaxtime.util.AlarmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerRulesTest {
    /**
     * Durations in milliseconds, used to build sample times and the time left before an alarm.
     */
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** AlarmUtil.calculateAlarm: a passed time or the current minute rolls to the next day, a later time stays. */
    @Test
    public void alarmRollsToTheNextDayOnlyWhenPassed() throws Exception {
        // Waits out the last two seconds of a minute, so this test and calculateAlarm read the
        // same minute.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(200);
        }
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Offsets of +1 and +59 minutes stay on the same day. 0, meaning the current minute, and
        // -1 and -59 roll one day forward. For example, at 10:00:15 an offset of 0 asks for 10:00,
        // which expects 10:00 tomorrow.
        for (int offset : new int[] {1, 59, 0, -1, -59}) {
            Calendar at = (Calendar) now.clone();
            at.add(Calendar.MINUTE, offset);
            Calendar expected = (Calendar) at.clone();
            if (offset <= 0) {
                expected.add(Calendar.DAY_OF_YEAR, 1);
            }
            Calendar alarm = AlarmUtil.calculateAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
            assertEquals("offset " + offset, expected.getTime(), alarm.getTime());
        }
    }

    /** TrackerActivity.formatToast: each days/hours/minutes combination picks its toast_formats entry with singular and plural forms. */
    @Test
    public void toastNamesTheTimeLeft() {
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        Object[][] cases = {
                {0L, "less than a minute"},
                {DAY, "1 day"},
                {2 * DAY, "2 days"},
                {HOUR, "1 hour"},
                {MINUTE, "1 minute"},
                {DAY + 3 * MINUTE, "1 day and 3 minutes"},
                {DAY + HOUR, "1 day and 1 hour"},
                {2 * HOUR + MINUTE, "2 hours and 1 minute"},
                {DAY + 2 * HOUR + 5 * MINUTE, "1 day, 2 hours and 5 minutes"},
        };
        for (Object[] c : cases) {
            // Adds half a minute, so each target stays inside its intended minute even though
            // formatToast reads the clock slightly later.
            long left = (Long) c[0] + 30_000L;
            assertEquals("Alarm set for " + c[1] + " from now.",
                    tracker.formatToast(System.currentTimeMillis() + left));
        }
    }

    /** SaveSleepTrackTask: untracked nights store nothing; tracked samples are sorted and gaps ending below 10 sum to deep sleep. */
    @Test
    public void leavingTheClockSavesOnlyTrackedNights() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long base = System.currentTimeMillis() - 3 * HOUR;
        // The samples are out of time order. Only the gap from base to base + 1 min ends at a
        // value below 10 (5), so deep sleep is one minute; the next gap ends at 20 and is not
        // counted.
        List<TrackValue> samples = Arrays.asList(
                new TrackValue(20f, base + 2 * MINUTE), new TrackValue(2f, base), new TrackValue(5f, base + MINUTE));

        ClockActivity untracked = leave(app, false, samples);
        assertTrue(SleepTrackingRecordHelper.getRecordsByStartTimeDesc(app).isEmpty());
        // With tracking off, no record is stored and no next screen is started.
        assertNull(shadowOf(untracked).getNextStartedActivity());

        leave(app, true, samples);
        List<SleepTrackingRecord> records = SleepTrackingRecordHelper.getRecordsByStartTimeDesc(app);
        assertEquals(1, records.size());
        assertEquals(MINUTE, records.get(0).getDeepSleep());
        // The stored string lists time&value pairs in time order, with four decimals, joined by
        // commas.
        assertEquals(base + "&2.0000," + (base + MINUTE) + "&5.0000," + (base + 2 * MINUTE) + "&20.0000",
                records.get(0).getValuesString());
        // The wake-up screen is started from the application context, so it is read from the
        // application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WakeupActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Sets isTrackSleep before the clock is built, so the activity reads it on creation. The
     * helper then adds the samples to pendingItems, stops the clock, and waits up to about five
     * seconds of polling for the activity to finish. The save runs off the main thread.
     */
    private static ClockActivity leave(Application app, boolean track, List<TrackValue> samples) throws Exception {
        app.getSharedPreferences("RelaxTimerDefaults", Context.MODE_PRIVATE).edit()
                .putBoolean("isTrackSleep", track).commit();
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clock.pendingItems.addAll(samples);
        clock.stopClock(null);
        for (int i = 0; i < 500 && !clock.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(clock.isFinishing());
        return clock;
    }
}
