/*
 * Drives the alarm path through TrackerActivity, the shadow AlarmManager, AlertActivity and the
 * shared player from TestHost. The test picks a time in the TimePickerDialog, turns the alarm on
 * and answers the favourite request. It then fires the scheduled PendingIntent and lets
 * AlertActivity raise the volume rate on the main looper's clock. Finally it dismisses the alert
 * and turns the alarm off. Each step reads back preferences, the scheduled alarm or the player
 * left by the step before, so the steps must run in this order.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.data.FavorHelper;
import com.valmenix.relaxtime.player.MultiMusicPlayer;
import com.valmenix.relaxtime.util.AlarmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Job 6: the alarm is set, scheduled with a toast of the time left, fires AlertActivity fading in its favourite, and is cancelled. */
    @Test
    public void alarmIsScheduledFiresFadesInAndIsCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        TextView alarmText = tracker.findViewById(R.id.alarm_text);
        // Clicking the alarm text opens the picker, and the time is set through the picker rather
        // than in preferences.
        alarmText.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Waits out the last seconds of a minute, so the clock does not cross into the next minute
        // between computing the target and scheduling it.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 45) {
            Thread.sleep(200);
        }
        Calendar at = Calendar.getInstance();
        // Picking 121 minutes ahead at minute resolution leaves between 120 and 121 minutes to go,
        // which the toast must report as 2 hours. Calendar.add also wraps past midnight.
        at.add(Calendar.MINUTE, 121);
        int hour = at.get(Calendar.HOUR_OF_DAY);
        int minute = at.get(Calendar.MINUTE);
        picker.updateTime(hour, minute);
        // Confirming only stores the time: the text and alarmMinute update, but nothing is
        // scheduled until the check is turned on.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(String.format("%02d:%02d", hour, minute), alarmText.getText().toString());
        assertEquals(minute, tracker.prefs.getInt("alarmMinute", -1));
        assertNull(alarms.peekNextScheduledAlarm());

        // Turning the alarm on schedules it at the time AlarmUtil.calculateAlarm gives for the
        // picked hour and minute. It also asks for a favourite with request code 2.
        tracker.alarmCheck.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(tracker).getNextStartedActivityForResult();
        assertEquals(2, ask.requestCode);
        assertEquals(SelectFavorActivity.class.getName(), ask.intent.getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmUtil.calculateAlarm(hour, minute).getTimeInMillis(), alarm.triggerAtTime);
        assertEquals("Alarm set for 2 hours from now.", ShadowToast.getTextOfLatestToast());
        String favourName = app.getString(R.string.favor_1);
        FavorHelper helper = new FavorHelper(app);
        // The result carries the seeded favourite as the favor extra, and its name must land in
        // alarmFavorName.
        Intent picked = new Intent().putExtra("favor", helper.getFavor(favourName));
        helper.close();
        shadowOf(tracker).receiveResult(ask.intent, Activity.RESULT_OK, picked);
        assertEquals(favourName, tracker.prefs.getString("alarmFavorName", null));

        // Clearing the started activities first makes the next one found the activity the fired
        // alarm starts.
        shadowOf(app).clearNextStartedActivities();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        alarm.operation.send();
        // Idling the main looper runs the work of the sent PendingIntent before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        // After setup the favourite plays with the rate at 0. One second of looper time puts the
        // rate strictly between 0 and 1, and six seconds in all bring it to 1.
        AlertActivity alertActivity = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MultiMusicPlayer player = TestHost.player();
        assertTrue(player.isStarted());
        assertEquals(0f, player.getVolumeRate(), 0f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        float rising = player.getVolumeRate();
        assertTrue(rising > 0f && rising < 1f);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1f, player.getVolumeRate(), 0f);
        alertActivity.dismissAlert(null);
        assertFalse(player.isStarted());
        assertTrue(alertActivity.isFinishing());

        // A second click turns the alarm off, clearing isAlarmEnable and cancelling the scheduled
        // alarm.
        tracker.alarmCheck.performClick();
        assertFalse(tracker.prefs.getBoolean("isAlarmEnable", true));
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
