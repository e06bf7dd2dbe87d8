/*
 * Shows the sleep record created by tracking so the user can add a mood, a phase and a note after
 * waking. onCreate loads the record whose id is saved as sleepId and fills in the date, times and
 * duration, using DefaultSleepMode for a missing mood or phase. The mode and phase listeners
 * change the record only in memory. save() writes the note, phase and mood back, ends tracking in
 * prefs, cancels the countdown and opens the log screen.
 */
package com.valmenix.relaxtime.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.DefaultSleepMode;
import com.valmenix.relaxtime.data.Mode;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;
import com.valmenix.relaxtime.time.RelaxCountDownTimer;
import com.valmenix.relaxtime.widget.ListDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WakeupActivity extends RelaxTimeBaseActivity {
    
    private TextView dateView;
    private TextView durationView;
    private TextView startView;
    private TextView stopView;
    
    TextView modeView;
    View modeColorView;
    TextView phaseView;

    private EditText noteInput;
    
    /**
     * Null when no sleepId is saved or no record matches it. In that case only the date is filled
     * in and save() does nothing.
     */
    SleepTrackingRecord record;

    private SharedPreferences prefs;
    private BaseApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_add_wakeup);

        app = (BaseApp) getApplication();
    
        prefs = getSharedPreferences("RelaxTimerDefaults", MODE_PRIVATE);

        dateView = (TextView) findViewById(R.id.sleep_date);
        durationView = (TextView) findViewById(R.id.sleep_duration);
        startView = (TextView) findViewById(R.id.sleep_start_time);
        stopView = (TextView) findViewById(R.id.sleep_stop_time);
        modeView = (TextView) findViewById(R.id.sleep_mode_text);
        modeColorView = findViewById(R.id.sleep_mode_color);
        phaseView = (TextView) findViewById(R.id.sleep_phase_text);
        noteInput = (EditText) findViewById(R.id.sleep_note);
    
        // The pattern ends in two spaces, which separate the date from the today label appended
        // below.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy  ", Locale.getDefault());
        Calendar today = Calendar.getInstance();
        String date = formatter.format(today.getTime());
        dateView.setText(date + getString(R.string.weekday_today));
        
        // -1 means no tracking session id is stored.
        long sleepId = prefs.getLong("sleepId", -1);
        if (sleepId != -1) {
            record = SleepTrackingRecordHelper.getRecordById(getApplicationContext(), sleepId);
            if (record != null) {
                Calendar calendar = record.getStartCalendar();
                // The 24-hour field, so an evening start reads 22:15.
                String start = getString(R.string.time_format,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                startView.setText(start);
    
                calendar = record.getStopCalendar();
                String stop = getString(R.string.time_format,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                stopView.setText(stop);
    
                // Example: a start at 23:00 and a stop at 06:30 give 27000 s, so 7 hours and 30
                // minutes; any leftover seconds are dropped.
                long diff = (record.getStopTime() - record.getStartTime()) / 1000;
                int minutes = (int) ((diff % 3600) / 60);
                int hours = (int) (diff / 3600);
    
                durationView.setText(getString(R.string.duration_format, hours, minutes));
            }
        }
        
        if (record != null) {
            Mode mode = record.getMode();
            if (mode == null || mode.isEmpty()) {
                mode = DefaultSleepMode.getDefaultMode();
                // Setting the default on the record means save() stores it even if the user never
                // opens the picker.
                record.setMode(mode);
            }
            modeView.setText(mode.getText());
            modeColorView.setBackgroundColor(mode.getColor());
            
            String phase = record.getPhase();
            if (TextUtils.isEmpty(phase)) {
                phase = DefaultSleepMode.getDefaultSleepPhase();
                record.setPhase(phase);
            }
            phaseView.setText(phase);
        }
    }
    
    public void save(View view) {
        if (record != null) {
            // Tracking is turned off, so TrackerActivity.onResume shows the sleep box unchecked
            // next time; sleepId is overwritten with 0.
            prefs.edit()
                    .putBoolean("isTrackSleep", false)
                    .putLong("sleepId", 0)
                    .apply();
            
            CharSequence noteText = noteInput.getText();
            // An empty note keeps whatever note the record already had.
            if (!TextUtils.isEmpty(noteText)) {
                record.setNote(noteText.toString());
            }
        
            // Only these columns are updated; the start and stop times stay as recorded.
            ContentValues values = new ContentValues();
            values.put("note", record.getNote());
            values.put("sleep_phase", record.getPhase());

            Mode mode = record.getMode();
            // The mood columns are left out when no mode is set; onCreate has normally set a
            // default already.
            if (mode != null) {
                values.put("mood", mode.getText());
                values.put("mood_color", mode.getColor());
            }
        
            SleepTrackingRecordHelper.updateRecord(getApplicationContext(), record.getId(), values);

            // Stop the running count down timer.
            RelaxCountDownTimer timer = app.getCountDownTimer();
            // The countdown is held by the app object rather than this screen, so it is stopped
            // here explicitly.
            if (timer != null) {
                timer.cancel();
            }
            
            Intent intent = new Intent(getApplicationContext(), LogActivity.class);
            startActivity(intent);
            // Finishing removes this screen, so Back from the log does not return to a record that
            // is already saved.
            finish();
        }
    }
    
    public void selectMode(View view) {
        List<Mode> modes = DefaultSleepMode.getModes();
        // The dialog opens only when there is at least one mode to pick.
        if (modes != null && !modes.isEmpty()) {
            ListDialog dialog = new ListDialog(this);
            dialog.setAdapter(new ModeAdapter(this))
                    .setOnItemClickListener(new ModeItemListener(this))
                    .show();
        }
    }
    
    public void selectPhase(View view) {
        List<String> phases = DefaultSleepMode.getSleepPhases();
        if (phases != null && !phases.isEmpty()) {
            ListDialog dialog = new ListDialog(this);
            dialog.setAdapter(new SleepPhaseAdapter(this))
                    .setOnItemClickListener(new PhaseItemListener(this))
                    .show();
        }
    }
    
}
