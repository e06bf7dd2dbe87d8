/*
 * Saves the sleep-tracking checkbox state to prefs on every change, and shows SleepCycleDialog
 * when tracking is turned on. TrackerActivity.onResume sets ignoreTrackCheck from the saved state
 * before restoring the box, and this listener clears it after each change.
 */
package com.valmenix.relaxtime.ui;

import android.widget.CompoundButton;

import com.valmenix.relaxtime.dialog.SleepCycleDialog;
import com.valmenix.relaxtime.util.LogUtil;

final class TrackSleepSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final TrackerActivity activity;
    
    TrackSleepSwitchListener(TrackerActivity trackerActivity) {
        activity = trackerActivity;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d("onTestCheckedChangeListener"
                + ", isIgnoreTestCheck = " + activity.ignoreTrackCheck
                + ", isChecked = " + isChecked);
    
        // Save the tracking state.
        activity.prefs.edit().putBoolean("isTrackSleep", isChecked).apply();
    
        if (isChecked) {
            if (!activity.ignoreTrackCheck) {
                // Skip the dialog when the state was restored in onResume().
                SleepCycleDialog dialog = new SleepCycleDialog(activity);
                dialog.show();
            }
        }
        activity.ignoreTrackCheck = false;
    }
}
