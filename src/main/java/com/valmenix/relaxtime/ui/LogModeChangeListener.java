/*
 * Maps the LogActivity toggle state to a display mode: checked shows "week", unchecked shows
 * "day".
 */
package com.valmenix.relaxtime.ui;

import android.widget.CompoundButton;

final class LogModeChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String mode;
        if (isChecked) {
            mode = "week";
        } else {
            mode = "day";
        }
        activity.showMode(mode);
    }

    LogModeChangeListener(LogActivity activity) {
        this.activity = activity;
    }

    final LogActivity activity;
}
