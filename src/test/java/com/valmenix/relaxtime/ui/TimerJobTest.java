/*
 * Covers the sleep timer on TrackerActivity. The minutes are picked in a TimePickerDialog and
 * saved to preferences. Switching the timer on creates a RelaxCountDownTimer on the app and starts
 * SelectFavorActivity for a result. Ticks are counted with a local broadcast receiver. The chosen
 * favourite's result is fed back into the tracker by hand. The switch is then turned off, turned
 * on again, and the timer is left to run out across a reopened activity.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.time.RelaxCountDownTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimerJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Job 5: the timer's time is picked and kept, switching on asks for a favourite and counts down, off cancels. */
    @Test
    public void timerIsSetStartedWithFavourAndCancelled() throws Exception {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        TextView timerText = tracker.findViewById(R.id.timer_text);
        // With no stored minutes the timer shows 00:30.
        assertEquals("00:30", timerText.getText().toString());

        timerText.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(0, 1) sets 0 h 1 min. The positive button applies it and stores the 1 under
        // timerMinute.
        picker.updateTime(0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("00:01", timerText.getText().toString());
        SharedPreferences prefs = app.getSharedPreferences("RelaxTimerDefaults", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("timerMinute", -1));

        List<Long> ticks = new ArrayList<>();
        // Records the millis_until_finished extra from each tick broadcast. -1 marks a missing
        // extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ticks.add(intent.getLongExtra("millis_until_finished", -1));
            }
        }, new IntentFilter(RelaxCountDownTimer.ACTION_COUNT_DOWN_TICK));

        tracker.timerCheck.performClick();
        assertNotNull(app.getCountDownTimer());
        ShadowActivity.IntentForResult ask = shadowOf(tracker).getNextStartedActivityForResult();
        // The favourite picker must be started for a result with request code 1.
        assertEquals(1, ask.requestCode);
        assertEquals(SelectFavorActivity.class.getName(), ask.intent.getComponent().getClassName());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(2, ticks.size());
        // After 1.5 s of looper time on a one-minute timer, two ticks must have arrived. The first
        // is at most 60000 ms and the second is smaller but still above 58000 ms.
        assertTrue(ticks.get(0) <= 60000L && ticks.get(1) < ticks.get(0) && ticks.get(1) > 58000L);

        SelectFavorActivity select = Robolectric.buildActivity(SelectFavorActivity.class, ask.intent).setup().get();
        // Waits up to 500 × 10 ms for the picker's loadTask to clear, idling the main looper each
        // round so that its completion runs.
        for (int i = 0; i < 500 && select.loadTask != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup list = select.findViewById(R.id.favor_list);
        // Row 0 is the entry for not using a favourite, and the last row is the favourite to pick.
        assertEquals(select.getString(R.string.not_use_favor),
                ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        View favourRow = list.getChildAt(list.getChildCount() - 1);
        String favourName = select.getString(R.string.favor_1);
        assertEquals(favourName, ((TextView) favourRow.findViewById(R.id.favor_name)).getText().toString());
        favourRow.performClick();
        assertTrue(select.isFinishing());
        // The picker's result code and intent are passed to the tracker directly, delivering the
        // result the picker set when it finished.
        shadowOf(tracker).receiveResult(ask.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(favourName, prefs.getString("timerFavorName", null));
        View panel = tracker.findViewById(R.id.timer_select_favor);
        assertEquals(favourName, ((TextView) panel.findViewById(R.id.tracker_favor_name)).getText().toString());

        tracker.timerCheck.performClick();
        // Switching off cancels the timer and clears it from the app.
        assertNull(app.getCountDownTimer());

        tracker.timerCheck.performClick();
        RelaxCountDownTimer running = app.getCountDownTimer();
        assertNotNull(running);
        // 30 s into the one-minute run, a freshly built tracker must show the switch on and share
        // the same timer instance. After 31 s more, 61 s in total, the timer has finished and been
        // cleared.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TrackerActivity reopened = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        assertTrue(reopened.timerCheck.isChecked());
        assertSame(running, app.getCountDownTimer());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertNull(app.getCountDownTimer());
    }
}
