package com.valmenix.relaxtime.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the wake-up broadcast that AlarmUtil schedules and opens AlertActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alert = new Intent(context, AlertActivity.class);
        // A receiver has no task of its own to start the activity in.
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alert);
    }
}
