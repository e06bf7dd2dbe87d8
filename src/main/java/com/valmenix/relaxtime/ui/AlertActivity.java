package com.valmenix.relaxtime.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.OnSoundDataChangeListener;

import java.util.Calendar;

/**
 * Opened by the alarm. Shows the time it went off and fades in the alarm favor until dismissed.
 */
public class AlertActivity extends RelaxTimeBaseActivity {

    private OnSoundDataChangeListener soundListener = new AlertSoundListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_alert);

        listenToSounds(soundListener, true);

        Calendar now = Calendar.getInstance();
        ((TextView) findViewById(R.id.alert_time)).setText(
                getString(R.string.time, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
    }

    @Override
    protected void onDestroy() {
        listenToSounds(soundListener, false);
        super.onDestroy();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        // The rate is zeroed before the favor starts, so the alarm fades in from silence.
        slowEnlargeVolume();
        playFavor(getSharedPreferences("RelaxTimerDefaults", MODE_PRIVATE)
                .getString("alarmFavorName", ""));
    }

    public void dismissAlert(View view) {
        stop();
        finish();
    }
}
