package com.valmenix.relaxtime.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.FavorHelper;
import com.valmenix.relaxtime.data.OnSoundDataChangeListener;
import com.valmenix.relaxtime.data.SoundDataSource;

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

        SoundDataSource.instance().getCategory(SoundDataSource.CategoryType.NATURAL_EFFECT)
                .regDataChangeListener(soundListener);
        SoundDataSource.instance().getCategory(SoundDataSource.CategoryType.SOFT_MELODIES)
                .regDataChangeListener(soundListener);

        Calendar now = Calendar.getInstance();
        ((TextView) findViewById(R.id.alert_time)).setText(
                getString(R.string.time, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
    }

    @Override
    protected void onDestroy() {
        SoundDataSource.instance().getCategory(SoundDataSource.CategoryType.NATURAL_EFFECT)
                .unRegDataChangeListener(soundListener);
        SoundDataSource.instance().getCategory(SoundDataSource.CategoryType.SOFT_MELODIES)
                .unRegDataChangeListener(soundListener);
        super.onDestroy();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        String name = getSharedPreferences("RelaxTimerDefaults", MODE_PRIVATE)
                .getString("alarmFavorName", "");
        if (!TextUtils.isEmpty(name)) {
            FavorHelper helper = new FavorHelper(getApplicationContext());
            Favor favor = helper.getFavor(name);
            helper.close();
            // The rate is zeroed before the favor starts, so the alarm fades in from silence.
            slowEnlargeVolume();
            selectFavor(favor);
        }
    }

    public void dismissAlert(View view) {
        stop();
        finish();
    }
}
