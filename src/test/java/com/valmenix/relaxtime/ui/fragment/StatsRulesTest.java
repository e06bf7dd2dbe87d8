/*
 * Checks the rules behind the statistics screens on single classes rather than a full screen.
 * These cover how HistogramBin sorts values into three ranges and picks an average, and how
 * HistogramView.processValues sets its time span and buckets. They also cover how HistogramView's
 * curve maps values to heights, how WeekView maps a tap to a record, and how
 * DayStatFragment.getRecord handles bad positions. The tests write package-visible fields of these
 * classes and read the private field lastY by reflection, so renaming those fields breaks them.
 * Times come from at, which fixes 5 March 2024 in the default time zone.
 */
package com.valmenix.relaxtime.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TrackValue;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.Week;
import com.valmenix.relaxtime.widget.WeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatsRulesTest {

    /** HistogramBin: below 10, below 25, 25 and above; the fullest range wins, ties to the lower. */
    @Test
    public void binRangesAndAverage() {
        // One value lands in each range: 10 falls in the middle range and 25 in the upper. The
        // bounds are therefore below 10, 10 up to below 25, and 25 up. With a three-way tie the
        // lowest range wins, giving 9.9.
        HistogramBin bin = bin(9.9f, 10f, 25f);
        assertArrayEquals(new int[] {1, 1, 1}, bin.counts);
        assertEquals(9.9f, bin.averageValue, 0.001f);
        // 12 and 14 make the middle range fullest, so the average is 13. In 12 and 30 the middle
        // and upper ranges tie at one each, and the lower one wins with 12. In 5, 30, 40 the upper
        // range wins with 35.
        assertEquals(13f, bin(5f, 12f, 14f, 30f).averageValue, 0.001f);
        assertEquals(12f, bin(12f, 30f).averageValue, 0.001f);
        assertEquals(35f, bin(5f, 30f, 40f).averageValue, 0.001f);
        HistogramBin empty = bin();
        assertFalse(empty.hasData());
        assertEquals(0f, empty.averageValue, 0f);
    }

    /** HistogramView.processValues: whole-hour bounds, at most 6 segments, values in their bucket. */
    @Test
    public void processValuesBuckets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistogramView view = new HistogramView(activity, null);
        activity.setContentView(view);

        // Pairs are time then value; the samples run from 22:15 on 5 March to 05:59 on 6 March.
        view.processValues(values(at(0, 22, 15), 30f, at(0, 23, 0), 5f, at(0, 23, 1), 7f,
                at(0, 23, 2), 20f, at(1, 5, 59), 12f));
        // Start is floored to 22:00 and end raised to 06:00, eight whole hours. That span is drawn
        // in 6 segments. 90 buckets of 320000 ms (5 min 20 s) fill it exactly: 90 × 320000 =
        // 28800000 ms = 8 h.
        assertEquals(at(0, 22, 0), view.startTime);
        assertEquals(at(1, 6, 0), view.endTime);
        assertEquals(6, view.segmentCount);
        assertEquals(90, view.bucketCount);
        assertEquals(320000L, view.bucketDuration);
        // Bins are read only after the main looper has advanced 50 ms.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        List<?> bins = view.values;
        assertEquals(90, bins.size());
        assertEquals(0f, ((HistogramBin) bins.get(0)).averageValue, 0f);
        // 22:15 is 900000 ms after start, and 900000 / 320000 = 2.8, so bucket 2 holds 30. The
        // samples at 23:00, 23:01 and 23:02 fall at 11.25, 11.44 and 11.63 buckets, all in bucket
        // 11. There, 5 and 7 make the lower range fullest, so 20 is left out and the average is 6.
        assertEquals(30f, ((HistogramBin) bins.get(2)).averageValue, 0.001f);
        assertEquals(6f, ((HistogramBin) bins.get(11)).averageValue, 0.001f);
        // Bucket 20 covers 23:46:40 to 23:52:00 and holds no sample; the test only requires its
        // value to lie in [0, 14.8).
        float filled = ((HistogramBin) bins.get(20)).averageValue;
        assertTrue(filled >= 0f && filled < 14.8f);

        // A single value exactly on 01:00 still gets an end of 02:00, so the span here is one hour
        // rather than zero, drawn as one segment.
        view.processValues(values(at(0, 1, 0), 5f));
        assertEquals(at(0, 2, 0), view.endTime);
        assertEquals(1, view.segmentCount);
    }

    /** HistogramView's curve: the upper band rises from the midline at 25 to the top at 50. */
    @Test
    public void curveRisesThroughTheUpperBand() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistogramView view = new HistogramView(activity, null);
        // startTime is not set here. A one hour endTime in one segment, scale 1 and a 600 × 400
        // layout fix the drawing area.
        view.endTime = 3600000L;
        view.segmentCount = 1;
        view.scale = 1f;
        view.layout(0, 0, 600, 400);
        float middle = curveY(view, 25f);
        float top = curveY(view, 50f);
        // 37.5 lies midway between 25 and 50, so a height midway between theirs shows the upper
        // band is linear.
        assertEquals((middle + top) / 2, curveY(view, 37.5f), 0.01f);
    }

    /** WeekView: a tap reports the first record of the tapped day in the week shown now, at the view's size now. */
    @Test
    public void weekViewTapFollowsTheShownWeekAndSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeekView view = new WeekView(activity, null);
        List<SleepTrackingRecord> picked = new ArrayList<>();
        view.setOnSleepCycleSelectedListener(picked::add);
        // The first week is drawn once at 400 px wide, so the tap below would land wrongly if the
        // view kept positions from that draw.
        view.setWeekItem(new Week(record(at(0, 23, 0))));
        view.layout(0, 0, 400, 300);
        view.draw(new Canvas());
        SleepTrackingRecord later = record(at(7, 22, 0));
        Week week = new Week(later);
        view.setWeekItem(week);
        view.layout(0, 0, 800, 300);
        int deepColor = activity.getResources().getColor(R.color.sleep_indicator_deep_sleep);
        List<RectF> bars = new ArrayList<>();
        // Only rectangles painted in the deep-sleep colour are collected, giving the bars of the
        // week now shown at 800 px.
        view.draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (paint.getColor() == deepColor) {
                    bars.add(new RectF(rect));
                }
            }
        });
        // The tap lands at the centre of the first bar and must report later, the shown week's
        // first record.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bars.get(0).centerX(), bars.get(0).centerY(), 0);
        view.onSingleTapUp(tap);
        assertEquals(Arrays.asList(later), picked);

        // The same week is set again with its cycles cleared and redrawn. Tapping the same point
        // must then report nothing, so picked keeps its one entry.
        week.getSleepCycles().clear();
        view.setWeekItem(week);
        view.draw(new Canvas());
        view.onSingleTapUp(tap);
        assertEquals(1, picked.size());
    }

    /** DayStatFragment.getRecord: null for no list, an empty one, and positions outside it. */
    @Test
    public void getRecordBounds() {
        DayStatFragment fragment = new DayStatFragment();
        // records is still null here.
        assertNull(fragment.getRecord(0));
        fragment.records = new ArrayList<>();
        assertNull(fragment.getRecord(0));
        SleepTrackingRecord first = new SleepTrackingRecord();
        SleepTrackingRecord second = new SleepTrackingRecord();
        second.setId(2);
        fragment.records = Arrays.asList(first, second);
        assertNull(fragment.getRecord(-1));
        assertSame(second, fragment.getRecord(1));
        assertNull(fragment.getRecord(2));
    }

    /**
     * Draws a single bin with the given average and returns the private lastY that the draw leaves
     * in the view.
     */
    private static float curveY(HistogramView view, float value) throws Exception {
        HistogramBin bin = new HistogramBin(0L);
        bin.averageValue = value;
        view.values = new ArrayList<>(Arrays.asList(bin));
        view.draw(new Canvas());
        Field lastY = HistogramView.class.getDeclaredField("lastY");
        lastY.setAccessible(true);
        return lastY.getFloat(view);
    }

    /**
     * A seven hour night with two hours of deep sleep, so WeekView has a deep-sleep bar to draw
     * and tap.
     */
    private static SleepTrackingRecord record(long start) {
        SleepTrackingRecord record = new SleepTrackingRecord();
        record.setStartTime(start);
        record.setStopTime(start + 7 * 3600000L);
        record.setDeepSleep(2 * 3600000L);
        return record;
    }

    /**
     * Feeds each value through the static addValue, then calls computeAverage before the bin is
     * returned, so callers read averages only after it.
     */
    private static HistogramBin bin(float... values) {
        HistogramBin bin = new HistogramBin(0L);
        for (float value : values) {
            HistogramBin.addValue(bin, value);
        }
        HistogramBin.computeAverage(bin);
        return bin;
    }

    /**
     * Arguments come as (Long time, Float value) pairs, while TrackValue takes the value first. An
     * odd count or other boxed types throw.
     */
    private static ArrayList<TrackValue> values(Object... timeValuePairs) {
        ArrayList<TrackValue> list = new ArrayList<>();
        for (int i = 0; i < timeValuePairs.length; i += 2) {
            list.add(new TrackValue((Float) timeValuePairs[i + 1], (Long) timeValuePairs[i]));
        }
        return list;
    }

    /**
     * clear zeroes seconds and milliseconds, so results are exact minutes; nextDay counts days
     * from 5 March 2024 in the default time zone.
     */
    private static long at(int nextDay, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5 + nextDay, hour, minute);
        return calendar.getTimeInMillis();
    }
}
