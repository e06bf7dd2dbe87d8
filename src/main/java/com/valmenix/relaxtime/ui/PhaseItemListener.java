/*
 * Stores the sleep phase string picked from the list dialog on WakeupActivity's record and shows
 * it. The record is written to storage only when save() runs.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;
import android.widget.AdapterView;

final class PhaseItemListener implements AdapterView.OnItemClickListener {
    
    final WakeupActivity activity;
    
    PhaseItemListener(WakeupActivity wakeupActivity) {
        activity = wakeupActivity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String phase = (String) parent.getItemAtPosition(position);
        activity.record.setPhase(phase);
        activity.phaseView.setText(phase);
    }
}
