/*
 * Exercises the sleep log screen end to end under Robolectric. Each test writes sleep records
 * through the content provider before building LogActivity, then calls settle() so background
 * loads and their main-thread results finish. The checks go through the fragment in log_container,
 * either the day ViewPager or the week ViewPager, and read views with small lookup helpers.
 * Deletion is driven by long press and the dialog's positive button. The week view is checked by
 * recording the bars it draws and by sending a tap to a bar, which should switch the log back to
 * the day view.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.BackgroundExecutor;
import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.SleepTrackingProvider;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;
import com.valmenix.relaxtime.ui.fragment.DayStatFragment;
import com.valmenix.relaxtime.ui.fragment.WeekStatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogJobTest {
    /**
     * Cast to BaseApp so the tests can use its content resolver and read and clear the selected
     * sleep record.
     */
    private BaseApp app;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = (BaseApp) RuntimeEnvironment.getApplication();
    }

    /** Job 9: one page per record newest first, long press deletes on confirm, then the empty view. */
    @Test
    public void dayLogPagesDeleteAndEmptyView() throws Exception {
        // Records go in before the activity is built so its first load sees them. Deep sleep of
        // 5400000 ms is 1.5 h.
        insert(at(4, 23, 30), at(5, 6, 45), 5400000L, "");
        insert(at(6, 22, 10), at(7, 6, 40), 7200000L, "Good night");
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        // The log loads on a background executor, so the pager is read only after that work and
        // the posted UI updates have run.
        settle();

        ViewPager pager = pager(activity, R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Pages are ordered by start time, newest first, so the record inserted second is page 0.
        assertEquals(0, pager.getCurrentItem());
        View page = page(pager, 0);
        assertEquals("2024-03-07", text(page, R.id.generic_date));
        assertEquals("22:10", detail(page, R.id.sleeping_start_time_item));
        assertEquals("06:40", detail(page, R.id.sleeping_stopping_time_item));
        // 22:10 to 06:40 is 8 h 30 min. The 7200000 ms of deep sleep is shown as 2 h 0 min.
        assertEquals("8 h 30 min", detail(page, R.id.duration_item));
        assertEquals("2 h 0 min", detail(page, R.id.deep_sleep_item));
        assertEquals("Happy", detail(page, R.id.mode_item));
        assertEquals("Deep", detail(page, R.id.phase_item));
        assertEquals("Good night", text(page, R.id.sleep_note));
        View histogram = page.findViewById(R.id.sleep_track_view);
        // Reads the histogram's private list by reflection. The inserted raw_values string holds
        // three samples, so an empty list would mean it was never parsed.
        assertFalse(((List<?>) field(histogram, "values")).isEmpty());

        assertTrue(histogram.performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message formats the record's start with the same pattern and default locale
        // that the delete prompt is checked against.
        String date = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault()).format(at(6, 22, 10));
        assertEquals(activity.getString(R.string.delete_record_message, date),
                shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        assertEquals(1, SleepTrackingRecordHelper.getRecordsByStartTimeDesc(app).size());
        assertEquals(1, pager.getAdapter().getCount());
        // With the newest record gone, the older night moves to page 0.
        assertEquals("2024-03-05", text(page(pager, 0), R.id.generic_date));

        page(pager, 0).findViewById(R.id.sleep_track_view).performLongClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(SleepTrackingRecordHelper.getRecordsByStartTimeDesc(app).isEmpty());
        // The empty layout is looked up from the root view because it sits outside the pager. Once
        // no records remain, it replaces the hidden pager.
        assertEquals(View.VISIBLE, pager.getRootView().findViewById(R.id.no_record_layout).getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
    }

    /** Job 10: weeks newest first with totals, deep/light per weekday, a tapped day opens its record. */
    @Test
    public void weekLogGroupsWeeksAndTapSwitchesToDay() throws Exception {
        // Keeps the id of this record, because tapping its bar later must select exactly this row.
        // The three nights last 7 h 15, 8 h and 8 h, with 1.5 h, 2 h and 1 h of deep sleep.
        long tuesday = insert(at(5, 23, 30), at(6, 6, 45), 5400000L, null);
        insert(at(7, 22, 0), at(8, 6, 0), 7200000L, null);
        insert(at(2, 23, 0), at(3, 7, 0), 3600000L, null);
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        settle();
        // The toggle switches the log from the day fragment to the week fragment.
        activity.dayToggle.performClick();
        settle();

        assertTrue(fragment(activity) instanceof WeekStatFragment);
        ViewPager weekPager = pager(activity, R.id.week_pager);
        assertEquals(2, weekPager.getAdapter().getCount());
        assertEquals(0, weekPager.getCurrentItem());
        View root = weekPager.getRootView();
        assertEquals("03/03 - 03/09 >", text(root, R.id.week_title_text));
        // 23 h 15 min is 7 h 15 + 8 h + 8 h, the lengths of all three inserted nights, and 7 h 45
        // min is that sum divided by three.
        assertEquals(activity.getString(R.string.sleep_stat_total_string, 23, 15), text(root, R.id.total_time));
        assertEquals(activity.getString(R.string.sleep_stat_average_string, 7, 45), text(root, R.id.average_time));

        View weekView = page(weekPager, 0);
        assertTrue("the week view is laid out", weekView.getHeight() > 0);
        int deepColor = activity.getResources().getColor(R.color.sleep_indicator_deep_sleep);
        int lightColor = activity.getResources().getColor(R.color.sleep_indicator_light_sleep);
        List<RectF> deep = new ArrayList<>();
        List<RectF> light = new ArrayList<>();
        // A Canvas subclass captures only the rectangles painted in the deep or light colour. Each
        // one is copied, because the view may reuse the RectF it passes in.
        weekView.draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (paint.getColor() == deepColor || paint.getColor() == lightColor) {
                    (paint.getColor() == deepColor ? deep : light).add(new RectF(rect));
                }
            }
        });
        assertEquals(2, deep.size());
        assertEquals(2, light.size());
        // The first night is 7.25 h long with 1.5 h deep, so 5.75 h is light. The second is 8 h
        // with 2 h deep, so 6 h is light. The bar heights must keep these ratios.
        assertEquals(1.5f / 5.75f, deep.get(0).height() / light.get(0).height(), 0.01f);
        assertEquals(2f / 6f, deep.get(1).height() / light.get(1).height(), 0.01f);
        // 1.5 h over 2 h gives 0.75, which shows that deep bars on different days share one scale.
        assertEquals(0.75f, deep.get(0).height() / deep.get(1).height(), 0.01f);

        RectF tuesdayBar = deep.get(0);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the bar's centre, 50 ms apart, make a tap. The view must store the
        // matching record as the app's selected one.
        weekView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                tuesdayBar.centerX(), tuesdayBar.centerY(), 0));
        weekView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
                tuesdayBar.centerX(), tuesdayBar.centerY(), 0));
        assertEquals(tuesday, app.getSelectedSleepTrackingRecord().getId());
        // Settling lets the switch back to the day log, and its reload, complete.
        settle();

        assertFalse(activity.dayToggle.isChecked());
        assertTrue(fragment(activity) instanceof DayStatFragment);
        ViewPager dayPager = pager(activity, R.id.view_pager);
        // In the day pager the later night is page 0, so the tapped record shows on page 1. Once
        // it is shown, the selection is cleared.
        assertEquals(1, dayPager.getCurrentItem());
        assertEquals("2024-03-06", text(page(dayPager, 1), R.id.generic_date));
        assertNull(app.getSelectedSleepTrackingRecord());
    }

    /** Leaving either log while its records load crashes nothing, and a day log whose view comes back shows its pages. */
    @Test
    public void leavingTheLogWhileItLoadsAndComingBack() throws Exception {
        insert(at(5, 23, 30), at(6, 6, 45), 5400000L, null);
        // Crashes on any thread are collected instead of being thrown. The previous handler is put
        // back before the asserts, so it is restored even when the test fails.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A task parked on the latch keeps the background executor busy while the log is opened
        // and toggled to the week view and back. countDown releases it before settling.
        CountDownLatch hold = new CountDownLatch(1);
        BackgroundExecutor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        activity.dayToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.dayToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hold.countDown();
        settle();
        Thread.setDefaultUncaughtExceptionHandler(before);
        // Comparing against "[]" makes a failure print every throwable that was caught.
        assertEquals("[]", crashes.toString());
        assertEquals(1, pager(activity, R.id.view_pager).getAdapter().getCount());

        Fragment day = fragment(activity);
        // Detaching and reattaching tears down and recreates the day fragment's view.
        // executePendingTransactions makes the detach happen before the attach is committed.
        activity.getSupportFragmentManager().beginTransaction().detach(day).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(day).commit();
        settle();
        assertEquals(1, pager(activity, R.id.view_pager).getAdapter().getCount());
    }

    /**
     * Inserts one record with fixed mood and phase. raw_values holds three time&value samples: at
     * start, one hour later, and at stop. Returns the new row id, parsed from the URI the provider
     * returns.
     */
    private long insert(long start, long stop, long deep, String note) {
        ContentValues values = new ContentValues();
        values.put("start_time", start);
        values.put("stop_time", stop);
        values.put("raw_values", start + "&5.0," + (start + 3600000L) + "&30.0," + stop + "&12.0");
        values.put("deep_sleep", deep);
        values.put("mood", "Happy");
        values.put("mood_color", 0xff3366cc);
        values.put("sleep_phase", "Deep");
        values.put("note", note);
        return ContentUris.parseId(app.getContentResolver().insert(SleepTrackingProvider.CONTENT_URI, values));
    }

    /**
     * clear() zeroes the seconds and milliseconds, so each time falls exactly on a minute in the
     * default time zone.
     */
    private static long at(int marchDay, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, marchDay, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Runs three rounds because draining background work can post main-thread callbacks that queue
     * more background work, such as a reload after a delete.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            TestHost.drain();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Clicks the dialog's positive button, then settles so the delete and the reload it triggers
     * finish.
     */
    private static void confirm(AlertDialog dialog) throws Exception {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static Fragment fragment(LogActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.log_container);
    }

    private static ViewPager pager(LogActivity activity, int id) {
        return (ViewPager) fragment(activity).getView().findViewById(id);
    }

    /**
     * Asks the pager's adapter for the fragment at a position and returns that fragment's view.
     */
    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each detail row is a layout whose value sits in its own item_detail TextView.
     */
    private static String detail(View page, int itemId) {
        return text(page.findViewById(itemId), R.id.item_detail);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the field
     * must be declared there.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
