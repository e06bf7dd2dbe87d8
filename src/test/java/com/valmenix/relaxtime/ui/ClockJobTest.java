/*
 * Runs a night of sleep tracking through TrackerActivity and ClockActivity, using the timer
 * favourite stored in preferences. A one-minute timer is written before the tracker is built.
 * Tracking is turned on, the sleep-cycle dialog is confirmed, and the clock screen starts
 * TrackService and the player. Track values reach the clock as local broadcasts. The timer runs
 * out on the main looper's clock and the player fades out. Going back saves one
 * SleepTrackingRecord and opens WakeupActivity.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.TrackService;
import com.valmenix.relaxtime.TrackValue;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;
import com.valmenix.relaxtime.dialog.SleepCycleDialog;
import com.valmenix.relaxtime.player.MultiMusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClockJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Job 7: tracking on asks about the sleep cycle; the clock plays and fades out the timer favourite, collects track values and saves the night. */
    @Test
    public void clockTracksPlaysFadesAndSavesTheNight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written with commit before the activity is built, so the tracker reads a timer of 0
        // hours 1 minute and the seeded favourite.
        app.getSharedPreferences("RelaxTimerDefaults", Context.MODE_PRIVATE).edit()
                .putInt("timerHour", 0).putInt("timerMinute", 1)
                .putString("timerFavorName", app.getString(R.string.favor_1)).commit();
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        // Turning tracking on shows SleepCycleDialog, and OK confirms it before the timer is
        // enabled.
        tracker.findViewById(R.id.sleep_check).performClick();
        Dialog cycle = ShadowDialog.getLatestDialog();
        assertTrue(cycle instanceof SleepCycleDialog && cycle.isShowing());
        cycle.findViewById(R.id.btn_ok).performClick();
        tracker.timerCheck.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // gotoClock takes a View and is called with null; ClockActivity is then built from the
        // Intent it started.
        tracker.gotoClock(null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockActivity.class.getName(), open.getComponent().getClassName());
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(
                started -> TrackService.class.getName().equals(started.getComponent().getClassName())));
        assertTrue(((TextView) clock.findViewById(R.id.clock_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        MultiMusicPlayer player = TestHost.player();
        assertTrue(player.isStarted());

        // After one second of looper time the one-minute countdown reads 00:00:5x, that is 50 to
        // 59 seconds left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView countdown = clock.findViewById(R.id.clock_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().matches("00:00:5\\d"));

        long now = System.currentTimeMillis();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Two values two seconds apart are broadcast on the action the clock receives, and idling
        // delivers both into pendingItems.
        for (TrackValue value : new TrackValue[] {new TrackValue(3f, now), new TrackValue(30f, now + 2000)}) {
            broadcasts.sendBroadcast(new Intent("com.valmenix.test.ACTION_UPDATE_TRACK_VALUE").putExtra("value", value));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, clock.pendingItems.size());

        // Sixty more seconds end the timer: the countdown hides and the player still plays, but
        // with a rate below 1. Five seconds later the fade is over and playback has stopped.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.GONE, countdown.getVisibility());
        assertTrue(player.isStarted() && player.getVolumeRate() < 1f);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(player.isStarted());

        // Finishing completes on a later main-looper step, so the loop idles with short real
        // sleeps for about five seconds at most.
        clock.onBackPressed();
        for (int i = 0; i < 500 && !clock.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(clock.isFinishing());
        List<SleepTrackingRecord> records = SleepTrackingRecordHelper.getRecordsByStartTimeDesc(app);
        assertEquals(1, records.size());
        // Values are saved as time&value pairs, comma separated and in the order received, with
        // four decimals: 3 becomes 3.0000 and 30 becomes 30.0000.
        assertEquals(now + "&3.0000," + (now + 2000) + "&30.0000", records.get(0).getValuesString());
        assertEquals(WakeupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
