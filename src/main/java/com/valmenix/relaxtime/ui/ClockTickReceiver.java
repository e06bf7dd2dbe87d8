/*
 * Handles local countdown and tracking broadcasts for a ClockActivity. Countdown ticks update the
 * displayed remaining time. A finish broadcast fades the volume and hides the countdown. Track
 * values are queued in the activity's pendingItems, which SaveSleepTrackTask later sorts and
 * stores.
 */
package com.valmenix.relaxtime.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmenix.relaxtime.TrackValue;
import com.valmenix.relaxtime.time.RelaxCountDownTimer;
import com.valmenix.relaxtime.util.LogUtil;

final class ClockTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("onReceive, intent = " + intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, RelaxCountDownTimer.ACTION_COUNT_DOWN_TICK)) {
            // A tick that carries no extra is shown as 0 milliseconds remaining.
            long time = intent.getLongExtra("millis_until_finished", 0L);
            activity.updateCountdown(time);
        } else if (TextUtils.equals(action, RelaxCountDownTimer.ACTION_COUNT_DOWN_FINISH)) {
            activity.slowReduceVolume();
            activity.hideCountDown();
        } else if (TextUtils.equals(action, "com.valmenix.test.ACTION_UPDATE_TRACK_VALUE")) {
            TrackValue val = intent.getParcelableExtra("value");
            // A broadcast without a parcelable value is ignored, so pendingItems never receives a
            // null.
            if (val != null) {
                activity.pendingItems.add(val);
            }
        }
    }

    ClockTickReceiver(ClockActivity activity) {
        this.activity = activity;
    }

    final ClockActivity activity;
}
