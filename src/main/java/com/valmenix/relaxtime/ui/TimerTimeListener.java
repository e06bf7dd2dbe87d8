/*
 * Saves the picked countdown length to the activity fields and prefs, and refreshes the shown
 * time. If the timer box is checked, the countdown starts again with the new length, computed the
 * same way as in TimerSwitchListener.
 */
package com.valmenix.relaxtime.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimerTimeListener implements TimePickerDialog.OnTimeSetListener {
    
    final TrackerActivity activity;
    
    TimerTimeListener(TrackerActivity trackerActivity) {
        activity = trackerActivity;
    }
    
    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        activity.timerHour = hourOfDay;
        activity.timerMinute = minuteOfHour;
        activity.prefs.edit().putInt("timerHour", activity.timerHour)
                .putInt("timerMinute", activity.timerMinute)
                .apply();
        activity.updateTimerText();
        if (activity.timerCheck.isChecked()) {
            long millis = (activity.timerHour * 3600 + activity.timerMinute * 60) * 1000;
            activity.app.startCountDownTimer(millis);
        }
    }
}
