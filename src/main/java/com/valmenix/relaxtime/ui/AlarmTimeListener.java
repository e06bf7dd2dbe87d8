/*
 * Saves a time picked in the alarm dialog to the activity fields and prefs, and refreshes the
 * shown time. If the alarm is enabled, it is set again for the new time and a toast tells how far
 * off it is; otherwise any alarm is cancelled.
 */
package com.valmenix.relaxtime.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valmenix.relaxtime.util.AlarmUtil;

import java.util.Calendar;

final class AlarmTimeListener implements TimePickerDialog.OnTimeSetListener {
    
    final TrackerActivity activity;
    
    AlarmTimeListener(TrackerActivity trackerActivity) {
        activity = trackerActivity;
    }
    
    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        activity.alarmHour = hourOfDay;
        activity.alarmMinute = minuteOfHour;
        activity.prefs.edit().putInt("alarmHour", activity.alarmHour)
                .putInt("alarmMinute", activity.alarmMinute)
                .apply();
        activity.updateAlarmText();
        Context context = activity.getApplicationContext();
        // The alarm is set again because the one already scheduled still carries the old time.
        if (activity.prefs.getBoolean("isAlarmEnable", false)) {
            Calendar alarm = AlarmUtil.calculateAlarm(activity.alarmHour, activity.alarmMinute);
            long millis = alarm.getTimeInMillis();
            AlarmUtil.set(context, millis);
            Toast.makeText(context, activity.formatToast(millis), Toast.LENGTH_LONG).show();
        } else {
            AlarmUtil.cancel(context);
        }
    }
}
