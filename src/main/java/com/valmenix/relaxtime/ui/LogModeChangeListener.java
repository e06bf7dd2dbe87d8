package com.valmenix.relaxtime.ui;

import android.widget.CompoundButton;

/**
 * Maps the toggle to a log view mode: checked shows "week" and unchecked shows "day".
 */
final class LogModeChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String s;
        if (isChecked) {
            s = "week";
        } else {
            s = "day";
        }
        activity.showMode(s);
    }

    LogModeChangeListener(LogActivity activity1) {
        activity = activity1;
    }

    final LogActivity activity;
}
