/*
 * Applies the mood picked from the list dialog. Its text and color are shown in WakeupActivity's
 * views, and the mode is set on the record, which save() later writes out.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;
import android.widget.AdapterView;

import com.valmenix.relaxtime.data.Mode;

final class ModeItemListener implements AdapterView.OnItemClickListener {
    
    final WakeupActivity activity;
    
    ModeItemListener(WakeupActivity wakeupActivity) {
        activity = wakeupActivity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Mode mode = (Mode)parent.getItemAtPosition(position);
        activity.modeView.setText(mode.getText());
        activity.modeColorView.setBackgroundColor(mode.getColor());
        activity.record.setMode(mode);
    }
}
