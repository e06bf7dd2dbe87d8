/*
 * Starts the app from its launcher intent and checks MainActivity. The clock text must match the
 * current minute and still match after each second of looper time. Each of the five labelled
 * buttons must start its screen. The minute may roll over mid-check, so the clock is compared
 * against either the minute read before or the minute read after.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Job 1: the launcher shows the time, keeps it current and opens each screen. */
    @Test
    public void launcherShowsTimeAndOpensEachScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        String before = hhmm();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TextView time = activity.findViewById(R.id.main_time);
        assertShowsNow(time, before);
        for (int i = 0; i < 2; i++) {
            // Blanking the text first proves that the clock rewrites it within one second of
            // looper time.
            time.setText("");
            before = hhmm();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertShowsNow(time, before);
        }

        int[] labels = {R.string.main_music, R.string.main_tracker, R.string.main_log,
                R.string.main_more, R.string.main_info};
        Class<?>[] screens = {MusicActivity.class, TrackerActivity.class, LogActivity.class,
                MoreActivity.class, InfoActivity.class};
        for (int i = 0; i < labels.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found,
                    activity.getString(labels[i]), View.FIND_VIEWS_WITH_TEXT);
            // Each label must appear exactly once, so the click targets the intended view.
            assertEquals(1, found.size());
            assertTrue(found.get(0).performClick());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    /**
     * Accepts the earlier minute or the current one, so a minute boundary between the two reads
     * cannot fail the check.
     */
    private static void assertShowsNow(TextView view, String before) {
        String text = view.getText().toString();
        assertTrue(text, text.equals(before) || text.equals(hhmm()));
    }

    private static String hhmm() {
        Calendar now = Calendar.getInstance();
        // Formats the current 24-hour hour and minute, zero-padded, as HH:mm in the default time
        // zone.
        return String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }
}
