package com.valmenix.relaxtime.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TrackService;
import com.valmenix.relaxtime.TrackValue;
import com.valmenix.relaxtime.data.OnSoundDataChangeListener;
import com.valmenix.relaxtime.time.DigitalClock;
import com.valmenix.relaxtime.time.RelaxCountDownTimer;
import com.valmenix.relaxtime.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bedside clock. Shows the time and the timer countdown, plays the timer favor and, with sleep
 * tracking on, runs TrackService and collects its values. Leaving it saves them through
 * SaveSleepTrackTask, which also finishes the activity.
 */
public class ClockActivity extends RelaxTimeBaseActivity {

    SharedPreferences prefs;
    boolean trackSleep;
    long trackStartTime;
    ArrayList<TrackValue> pendingItems = new ArrayList<TrackValue>();
    ClockTickReceiver tickReceiver;
    ProgressDialog progressDialog;

    private TextView timeView;
    private TextView countdownView;
    private DigitalClock clock;
    private OnSoundDataChangeListener soundListener = new ClockSoundListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_clock);

        prefs = getSharedPreferences("RelaxTimerDefaults", MODE_PRIVATE);
        trackSleep = prefs.getBoolean("isTrackSleep", false);

        timeView = (TextView) findViewById(R.id.clock_time);
        countdownView = (TextView) findViewById(R.id.clock_countdown);

        listenToSounds(soundListener, true);

        // Ticks and track values arrive as local broadcasts. SaveSleepTrackTask unregisters the
        // receiver when the screen is left.
        tickReceiver = new ClockTickReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(RelaxCountDownTimer.ACTION_COUNT_DOWN_TICK);
        filter.addAction(RelaxCountDownTimer.ACTION_COUNT_DOWN_FINISH);
        filter.addAction("com.valmenix.test.ACTION_UPDATE_TRACK_VALUE");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(tickReceiver, filter);

        if (((BaseApp) getApplication()).getCountDownTimer() == null) {
            hideCountDown();
        }

        if (trackSleep) {
            trackStartTime = System.currentTimeMillis();
            startService(new Intent(getApplicationContext(), TrackService.class));
        }

        clock = new DigitalClock(new ClockUpdateListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() shows the time at once, then once a second.
        clock.start();
    }

    @Override
    protected void onPause() {
        clock.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        listenToSounds(soundListener, false);
        super.onDestroy();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        // The timer favor plays only while a timer runs and a favor was chosen for it.
        if (((BaseApp) getApplication()).getCountDownTimer() != null) {
            playFavor(prefs.getString("timerFavorName", ""));
        }
    }

    @Override
    public void onBackPressed() {
        // The task finishes the activity when the record is saved.
        new SaveSleepTrackTask(this).execute();
    }

    public void stopClock(View view) {
        new SaveSleepTrackTask(this).execute();
    }

    /**
     * Shows the time left on the timer as hours:minutes:seconds.
     */
    void updateCountdown(long millis) {
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(StringUtil.SECOND_TIME_FORMATTER.toString((int) (millis / 1000)));
    }

    void hideCountDown() {
        countdownView.setVisibility(View.GONE);
    }

    void showTime(DigitalClock clock) {
        Calendar time = clock.getTime();
        timeView.setText(getString(R.string.time, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)));
    }
}
