/*
 * When the switch-to-day broadcast arrives, sets the LogActivity's day/week toggle to its
 * unchecked (day) state. This happens only while the application has a selected sleep tracking
 * record.
 */
package com.valmenix.relaxtime.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmenix.relaxtime.BaseApp;

final class DaySwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unchecking the toggle also fires LogModeChangeListener, which switches the view to "day"
        // mode.
        if ("com.valmenix.relaxtime.ACTION_SWITCH_TO_DAY".equals(intent.getAction()) && ((BaseApp) activity.getApplication()).getSelectedSleepTrackingRecord() != null) {
            activity.dayToggle.setChecked(false);
        }
    }

    DaySwitchReceiver(LogActivity activity) {
        this.activity = activity;
    }

    final LogActivity activity;
}
