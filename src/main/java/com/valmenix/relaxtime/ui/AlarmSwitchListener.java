/*
 * Reacts to the alarm checkbox in two steps. First it brings the alarm favor panel in line with
 * the box, showing the saved favor or opening the picker. Then it saves the enabled flag and sets
 * or cancels the system alarm. It shares TrackerActivity's prefs, alarm time and ignoreAlarmCheck
 * flag; onResume sets that flag before it changes the box, so restoring the state does not open
 * the picker.
 */
package com.valmenix.relaxtime.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.FavorHelper;
import com.valmenix.relaxtime.util.AlarmUtil;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.Calendar;

final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final TrackerActivity activity;
    
    AlarmSwitchListener(TrackerActivity trackerActivity) {
        activity = trackerActivity;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d("onAlarmCheckedChangeListener");
    
        // Update UI first.
        boolean isAlarmOn = activity.alarmCheck.isChecked();
        Log.v("xxx", "updateAlarmSelectFavor, isAlarmOn = " + isAlarmOn);
        if (isAlarmOn) {
            // A missing or empty name means no favor was chosen yet. The picker then opens with
            // request code 2, and its result returns through AlarmFavorSelector.
            String favorName = activity.prefs.getString("alarmFavorName", null);
            Log.v("xxx", "updateAlarmSelectFavor, favorName = " + favorName);
            if (!TextUtils.isEmpty(favorName)) {
                FavorHelper helper = new FavorHelper(activity.getApplicationContext());
                Favor alarmFavor = helper.getFavor(favorName);
                helper.close();
                activity.alarmFavorSelector.updateFavor(alarmFavor);
            } else if (!activity.ignoreAlarmCheck) {
                activity.selectFavor(2);
            }
        } else {
            activity.alarmFavorSelector.updateNoFavor();
        }
    
        // Enable/disable alarm.
        activity.prefs.edit().putBoolean("isAlarmEnable", isChecked).apply();
        Context context = activity.getApplicationContext();
        // The flag is read back right after it is written. apply() updates the in-memory prefs at
        // once, so this value matches isChecked; on a restore from onResume the alarm is still set
        // again and the toast shown.
        if (activity.prefs.getBoolean("isAlarmEnable", false)) {
            Calendar alarm = AlarmUtil.calculateAlarm(activity.alarmHour, activity.alarmMinute);
            long millis = alarm.getTimeInMillis();
            AlarmUtil.set(context, millis);
        
            Toast.makeText(context, activity.formatToast(millis), Toast.LENGTH_LONG).show();
        } else {
            AlarmUtil.cancel(context);
        }
        
        // Reset the flag after handling the switch change.
        activity.ignoreAlarmCheck = false;
    }
}
