/*
 * Drives WakeupActivity through one morning under Robolectric. A finished night is inserted
 * through SleepTrackingProvider, and the RelaxTimerDefaults preferences point to it. The activity
 * is built, and its date, times, duration and default mood and phase are read. New choices are
 * made through ListDialog, and save is checked against the stored record, the preferences, the
 * countdown timer and the next started activity. setUp runs first and waits until DefaultSleepMode
 * has modes, which the mood lookups read.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.SleepTrackingProvider;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.data.DefaultSleepMode;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;
import com.valmenix.relaxtime.widget.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WakeupJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Polls up to 1000 times, 10 ms apart, so for about 10 seconds at most. Each turn drains
        // the main looper so work posted there can run. It stops as soon as getModes() is non-null
        // and goes on silently if it never is.
        for (int i = 0; i < 1000 && DefaultSleepMode.getModes() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Job 8: the night's times show, mood and phase are picked from sleep_mode.xml, and save stores them, ends the countdown and opens the log. */
    @Test
    public void wakeupShowsTheNightAndSavesMoodPhaseAndNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        // Milliseconds are kept from the current time; only hours and minutes are shown, so they
        // do not affect the checks.
        start.set(2024, Calendar.MARCH, 4, 22, 15, 0);
        ContentValues values = new ContentValues();
        values.put("start_time", start.getTimeInMillis());
        // Stop is 7 h 45 min 30 s later, 06:00:30 on 5 March; the checks below expect 6:00 and 7 h
        // 45 min, so the 30 seconds do not show.
        values.put("stop_time", start.getTimeInMillis() + (7 * 3600 + 45 * 60 + 30) * 1000L);
        values.put("raw_values", "");
        values.put("deep_sleep", 0L);
        // The provider returns the new row's URI; its last segment is the id that save must later
        // update.
        long id = ContentUris.parseId(app.getContentResolver().insert(SleepTrackingProvider.CONTENT_URI, values));
        // commit completes before returning, so the activity built next already sees this record
        // id and the tracking flag.
        app.getSharedPreferences("RelaxTimerDefaults", Context.MODE_PRIVATE).edit()
                .putLong("sleepId", id).putBoolean("isTrackSleep", true).commit();

        WakeupActivity wakeup = Robolectric.buildActivity(WakeupActivity.class).setup().get();
        // The date line must hold the current day's date, two spaces and Today, not the record's 4
        // March date.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy  ", Locale.getDefault()).format(new Date()) + "Today",
                text(wakeup, R.id.sleep_date));
        assertEquals("22:15", text(wakeup, R.id.sleep_start_time));
        assertEquals("6:00", text(wakeup, R.id.sleep_stop_time));
        assertEquals("7 h 45 min", text(wakeup, R.id.sleep_duration));
        // The record carries no mood or phase, so these are the defaults shown.
        assertEquals("Normal", text(wakeup, R.id.sleep_mode_text));
        assertEquals("Light sleep", text(wakeup, R.id.sleep_phase_text));

        // The click handlers are called directly with a null view; each opens a ListDialog that
        // pick then answers.
        wakeup.selectMode(null);
        // Position 2 of the mood list is Tired; position 0 of the phase list is Deep sleep.
        pick(2);
        assertEquals("Tired", text(wakeup, R.id.sleep_mode_text));
        wakeup.selectPhase(null);
        pick(0);
        assertEquals("Deep sleep", text(wakeup, R.id.sleep_phase_text));
        ((EditText) wakeup.findViewById(R.id.sleep_note)).setText("Woke up twice");

        ((BaseApp) app).startCountDownTimer(600_000);
        wakeup.save(null);
        assertNull(((BaseApp) app).getCountDownTimer());
        SleepTrackingRecord saved = SleepTrackingRecordHelper.getRecordById(app, id);
        assertEquals("Tired", saved.getMode().getText());
        assertEquals(Color.parseColor("#fb8c00"), saved.getMode().getColor());
        assertEquals("Deep sleep", saved.getPhase());
        assertEquals("Woke up twice", saved.getNote());
        // The default passed is true, so this passes only if save stored false, not if it removed
        // the key.
        assertFalse(app.getSharedPreferences("RelaxTimerDefaults", Context.MODE_PRIVATE).getBoolean("isTrackSleep", true));
        // Reads the intent that save started, which must target LogActivity.
        assertEquals(LogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wakeup.isFinishing());
    }

    private static String text(WakeupActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Answers the newest dialog. It must be a showing ListDialog, and its list is taken as the
     * first child of the content frame. A click is simulated at position, with the position also
     * as the id, and the dialog must have closed afterwards.
     */
    private static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ListDialog && dialog.isShowing());
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(dialog.isShowing());
    }
}
