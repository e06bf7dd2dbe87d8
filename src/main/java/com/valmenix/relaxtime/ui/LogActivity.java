/*
 * Hosts one statistics fragment at a time in log_container. It switches between fragments through
 * the toggle's LogModeChangeListener and through a local broadcast that DaySwitchReceiver handles.
 * The receiver is registered in onCreate and removed in onDestroy, so it only hears switches while
 * the screen exists.
 */
package com.valmenix.relaxtime.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CompoundButton;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.ui.fragment.DayStatFragment;
import com.valmenix.relaxtime.ui.fragment.WeekStatFragment;

/**
 * Sleep log. The toggle switches between the day view (unchecked) and the week view (checked).
 */
public class LogActivity extends RelaxTimeBaseActivity {

    CompoundButton dayToggle;
    private BroadcastReceiver daySwitchReceiver = new DaySwitchReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_log);

        dayToggle = (CompoundButton) findViewById(R.id.log_mode_toggle);
        dayToggle.setOnCheckedChangeListener(new LogModeChangeListener(this));
        // Starts on the day view directly, since setting a listener does not fire it for the
        // toggle's current state.
        showMode("day");

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                daySwitchReceiver, new IntentFilter("com.valmenix.relaxtime.ACTION_SWITCH_TO_DAY"));
    }

    @Override
    protected void onDestroy() {
        // LocalBroadcastManager is a process-wide instance, so without this it would keep the
        // receiver, and through it the activity, after the screen is gone.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(daySwitchReceiver);
        super.onDestroy();
    }

    /**
     * Shows the week statistics for "week" and the day statistics for anything else.
     */
    void showMode(String mode) {
        Fragment fragment;
        // The constant is compared first, so a null mode safely falls to the day view.
        if ("week".equals(mode)) {
            fragment = new WeekStatFragment();
        } else {
            fragment = new DayStatFragment();
        }
        // replace drops whatever fragment the container held, so each switch leaves exactly one.
        // With no back stack entry, Back leaves the screen instead of undoing a switch.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.log_container, fragment)
                .commit();
    }
}
