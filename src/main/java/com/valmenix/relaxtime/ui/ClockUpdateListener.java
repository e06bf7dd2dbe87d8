/*
 * Redraws the ClockActivity's time display each time the DigitalClock reports an update.
 */
package com.valmenix.relaxtime.ui;

import com.valmenix.relaxtime.time.DigitalClock;

final class ClockUpdateListener implements DigitalClock.OnTimeUpdateListener {

    @Override
    public void onUpdate(DigitalClock clock) {
        activity.showTime(clock);
    }

    ClockUpdateListener(ClockActivity activity) {
        this.activity = activity;
    }

    final ClockActivity activity;
}
