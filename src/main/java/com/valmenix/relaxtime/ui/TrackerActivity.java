/*
 * Hosts the sleep tracker screen: a countdown timer, a wake-up alarm and a sleep-tracking switch,
 * each with its own checkbox, plus favor panels for the timer and the alarm. The package-private
 * fields are shared with the listener classes, which read and write the times, prefs and ignore
 * flags directly. onCreate loads saved times from the RelaxTimerDefaults prefs and wires up the
 * listeners. onResume syncs the checkboxes with the real timer, alarm and tracking state, and
 * onActivityResult routes picker results to the two selectors.
 */
package com.valmenix.relaxtime.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.util.StringUtil;

import java.util.Random;

public class TrackerActivity extends RelaxTimeBaseActivity {
    
    FavorSelector timerFavorSelector;
    FavorSelector alarmFavorSelector;
    
    CheckBox timerCheck;
    CheckBox alarmCheck;
    private TextView timerText;
    private TextView alarmText;
    private CheckBox trackSleepCheck;
    
    int timerHour;
    int timerMinute;
    int alarmHour;
    int alarmMinute;
    
    /**
     * Each flag is set by onResume just before its own setChecked call. The matching listener then
     * skips steps meant only for user taps and resets the flag.
     */
    boolean ignoreTimerCheck;
    boolean ignoreAlarmCheck;
    boolean ignoreTrackCheck;
    
    /**
     * Shared with the listeners. It is assigned in onCreate, which runs before any checkbox or
     * dialog can fire.
     */
    SharedPreferences prefs;
    BaseApp app;
    
    /*---------- Listener ----------*/
    
    private CompoundButton.OnCheckedChangeListener timerCheckListener =
            new TimerSwitchListener(this);

    private CompoundButton.OnCheckedChangeListener alarmCheckListener =
            new AlarmSwitchListener(this);

    private CompoundButton.OnCheckedChangeListener trackCheckListener =
            new TrackSleepSwitchListener(this);
    
    private TimePickerDialog.OnTimeSetListener timerTimeListener =
            new TimerTimeListener(this);
    
    private TimePickerDialog.OnTimeSetListener alarmTimeListener =
            new AlarmTimeListener(this);
    
    /*---------- Override ----------*/
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_tracker);
        
        app = (BaseApp) getApplication();
    
        prefs = getSharedPreferences("RelaxTimerDefaults", MODE_PRIVATE);
        timerHour = prefs.getInt("timerHour", 0);
        // With nothing saved, the timer defaults to 0:30 and the alarm to 0:00.
        timerMinute = prefs.getInt("timerMinute", 30);
        alarmHour = prefs.getInt("alarmHour", 0);
        alarmMinute = prefs.getInt("alarmMinute", 0);
        
        timerText = (TextView) findViewById(R.id.timer_text);
        alarmText = (TextView) findViewById(R.id.alarm_text);
        timerCheck = (CheckBox) findViewById(R.id.timer_check);
        // The listeners are attached here, before onResume calls setChecked, so restoring state
        // also goes through them.
        timerCheck.setOnCheckedChangeListener(timerCheckListener);
        alarmCheck = (CheckBox) findViewById(R.id.alarm_check);
        alarmCheck.setOnCheckedChangeListener(alarmCheckListener);
        trackSleepCheck = (CheckBox) findViewById(R.id.sleep_check);
        trackSleepCheck.setOnCheckedChangeListener(trackCheckListener);
    
        View timerFavorPanel = findViewById(R.id.timer_select_favor);
        timerFavorSelector = new TimerFavorSelector(this, timerFavorPanel);
        View alarmFavorPanel = findViewById(R.id.alarm_select_favor);
        alarmFavorSelector = new AlarmFavorSelector(this, alarmFavorPanel);
    
        updateTimerText();
        updateAlarmText();
    
        // Randomly select a picture to show.
        ImageView content = (ImageView) findViewById(R.id.tracker_picture);
        // We have 7 pictures in all, randomly select one.
        int[] pictures = new int[] {
                R.drawable.tracker0,
                R.drawable.tracker1,
                R.drawable.tracker2,
                R.drawable.tracker3,
                R.drawable.tracker4,
                R.drawable.tracker5,
                R.drawable.tracker6
        };
        Random random = new Random();
        // nextInt(7) yields 0 to 6, one index for each picture.
        int next = random.nextInt(pictures.length);
        content.setImageResource(pictures[next]);
        content.setOnClickListener(new PictureClickListener(this));
        
        // Hide the promotion banner if the promoted app is already installed.
        RelativeLayout lvPromoTracker = (RelativeLayout) findViewById(
                R.id.lvPromoTracker);
        PackageManager pm = getPackageManager();
        // getPackageInfo throws NameNotFoundException when the package is absent, which leaves the
        // banner as laid out. When the package is present, a zero height hides the banner.
        try {
            pm.getPackageInfo(
                    "com.loopvideo.reverse.video.editor", PackageManager.GET_ACTIVITIES);
            // package already exist. hide it.
            lvPromoTracker.getLayoutParams().height = 0;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    
        boolean isTimerCheck = timerCheck.isChecked();
        boolean isTimerOn = app.getCountDownTimer() != null;
        // CompoundButton fires its listener only when the state actually changes, so the flag is
        // true exactly when the next setChecked will call TimerSwitchListener. That call then
        // leaves the running countdown alone and skips the picker.
        ignoreTimerCheck = isTimerCheck != isTimerOn;
        timerCheck.setChecked(isTimerOn);
        
        boolean isAlarmCheck = alarmCheck.isChecked();
        boolean isAlarmOn = prefs.getBoolean("isAlarmEnable", false);
        // Same pattern for the alarm, with the saved isAlarmEnable flag as the source of truth.
        ignoreAlarmCheck = isAlarmCheck != isAlarmOn;
        alarmCheck.setChecked(isAlarmOn);
    
        // Restore the tracker checkbox state according to the preference value.
        ignoreTrackCheck = prefs.getBoolean("isTrackSleep", false);
        // This flag is the saved value itself. If the box already matches, no listener call
        // follows, and the flag stays set until the next change clears it.
        trackSleepCheck.setChecked(ignoreTrackCheck);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both selectors are asked. Each returns true only for its own request code, so at most
        // one of them handles a given result.
        boolean isTimerHandled = timerFavorSelector.handleActivityResult(
                requestCode, resultCode, data);
        boolean isAlarmHandled = alarmFavorSelector.handleActivityResult(
                requestCode, resultCode, data);
        if (!isTimerHandled && !isAlarmHandled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /*---------- Public ----------*/
    
    public String formatToast(long millis) {
        // millis arrives as an absolute time; subtracting now turns it into the time remaining.
        millis -= System.currentTimeMillis();
        // Example: 1 day 2 h 5 min ahead gives totalHours 26, totalMinutes 5 (minutes within the
        // hour), days 1 and hours 2.
        long totalHours = millis / (1000 * 60 * 60);
        long totalMinutes = (millis / (1000 * 60)) % 60;
        long days = totalHours / 24;
        long hours = totalHours % 24;
        
        Resources res = getResources();
        String day = null;
        if (days == 0) {
            day = "";
        } else if (days == 1){
            day = getString(R.string.day);
        } else {
            day = getString(R.string.days, Long.toString(days));
        }
        
        String minute = null;
        if (totalMinutes == 0) {
            minute = "";
        } else if (totalMinutes == 1) {
            minute = getString(R.string.one_minute);
        } else {
            minute = getString(R.string.minutes, Long.toString(totalMinutes));
        }
        
        
        String hour = null;
        if (hours == 0) {
            hour = "";
        } else if (hours == 1) {
            hour = getString(R.string.one_hour);
        } else {
            hour = getString(R.string.hours, Long.toString(hours));
        }
    
        boolean hasHours = hours > 0;
        boolean hasDays = days > 0;
        boolean hasMinutes = totalMinutes > 0;

        // Bit 0 marks days, bit 1 hours and bit 2 minutes. The example above selects formats[7]
        // (1|2|4), 45 minutes alone selects formats[4], and less than a minute selects formats[0],
        // so toast_formats needs eight entries.
        int index = (hasDays ? (1 << 0) : 0) | (hasHours ? (1 << 1) : 0)
                | (hasMinutes ? (1 << 2) : 0);
        String[] formats = res.getStringArray(R.array.toast_formats);
        // Each format receives day, hour and minute in that order, with empty strings for absent
        // parts.
        return String.format(formats[index], day, hour, minute);
    }
    
    /*---------- Private ----------*/
    
    final void updateTimerText() {
        String text = StringUtil.TWO_DIGIT_FORMATTER.toString(timerHour)
                + ":" + StringUtil.TWO_DIGIT_FORMATTER.toString(timerMinute);
        timerText.setText(text);
    }
    
    final void updateAlarmText() {
        String text = StringUtil.TWO_DIGIT_FORMATTER.toString(alarmHour)
                + ":" + StringUtil.TWO_DIGIT_FORMATTER.toString(alarmMinute);
        alarmText.setText(text);
    }
    
    /*---------- UI Handling ----------*/
    
    void selectFavor(int requestCode) {
        // The request code comes back in onActivityResult and decides which selector handles the
        // pick.
        Intent intent = new Intent(getApplicationContext(), SelectFavorActivity.class);
        startActivityForResult(intent, requestCode);
    }
    
    public void changeTimerTime(View view) {
        // The final true puts the picker in 24-hour mode, matching the hourOfDay values that are
        // stored.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this, timerTimeListener, timerHour, timerMinute, true);
        timePickerDialog.show();
    }

    public void changeAlarmTime(View view) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this, alarmTimeListener, alarmHour, alarmMinute, true);
        timePickerDialog.show();
    }
    
    public void gotoClock(View view) {
        Intent intent = new Intent(getApplicationContext(), ClockActivity.class);
        startActivity(intent);
    }
    
}
