/*
 * Binds the timer's favor panel to request code 1. When a pick comes back, it stores the chosen
 * favor's name under "timerFavorName", or an empty string when the pick was cleared.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;

import com.valmenix.relaxtime.data.Favor;

final class TimerFavorSelector extends FavorSelector {
    
    final TrackerActivity activity;
    
    TimerFavorSelector(TrackerActivity trackerActivity, View view) {
        super(trackerActivity, view, 1);
        activity = trackerActivity;
    }
    
    @Override
    protected final void onFavorSelected(Favor favor) {
        activity.prefs
                .edit()
                .putString("timerFavorName", favor == null ? "" : favor.getName())
                .apply();
    }
}
