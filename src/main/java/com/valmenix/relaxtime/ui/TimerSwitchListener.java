/*
 * Reacts to the timer checkbox. It updates the timer favor panel, prompting for a favor if none is
 * saved, and then starts or cancels the app's countdown. TrackerActivity.onResume sets
 * ignoreTimerCheck before it syncs the box with the running countdown, and the flag suppresses
 * both the picker and a restart. Every call clears the flag at the end.
 */
package com.valmenix.relaxtime.ui;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.FavorHelper;
import com.valmenix.relaxtime.util.LogUtil;

final class TimerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final TrackerActivity activity;

    TimerSwitchListener(TrackerActivity trackerActivity) {
        activity = trackerActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d("onTimerCheckedChangeListener");

        // Update UI first.
        if (activity.timerCheck.isChecked()) {
            String favorName = activity.prefs.getString("timerFavorName", null);
            if (!TextUtils.isEmpty(favorName)) {
                FavorHelper helper = new FavorHelper(activity.getApplicationContext());
                Favor timerFavor = helper.getFavor(favorName);
                helper.close();
                activity.timerFavorSelector.updateFavor(timerFavor);
            } else if (!activity.ignoreTimerCheck) {
                activity.selectFavor(1);
            }
        } else {
            activity.timerFavorSelector.updateNoFavor();
        }

        // Start/cancel timer. A change that onResume makes to match the app's countdown leaves it
        // running as it is.
        if (isChecked && !activity.ignoreTimerCheck) {
            // Example: 1 h 30 min gives (3600 + 1800) * 1000 = 5,400,000 ms. The largest picker
            // value, 23:59, gives 86,340,000, which still fits in an int.
            long millis = (activity.timerHour * 3600 + activity.timerMinute * 60) * 1000;
            activity.app.startCountDownTimer(millis);
        } else if (!isChecked) {
            activity.app.cancelCountDownTimer();
        }
        
        // Reset the flag after handling the switch change.
        activity.ignoreTimerCheck = false;
    }
}
