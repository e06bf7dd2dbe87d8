/*
 * Binds the alarm's favor panel to request code 2. When a pick comes back, it stores the chosen
 * favor's name under "alarmFavorName", or an empty string when the pick was cleared.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;

import com.valmenix.relaxtime.data.Favor;

final class AlarmFavorSelector extends FavorSelector {
    
    final TrackerActivity activity;
    
    AlarmFavorSelector(TrackerActivity trackerActivity, View view) {
        super(trackerActivity, view, 2);
        activity = trackerActivity;
    }
    
    @Override
    protected final void onFavorSelected(Favor favor) {
        activity.prefs
                .edit()
                .putString("alarmFavorName", favor == null ? "" : favor.getName())
                .apply();
    }
}
