/*
 * Supplies the DefaultSleepMode sleep phases to a WakeupActivity dropdown, showing each phase as
 * text with the row icon hidden.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.DefaultSleepMode;

import java.util.List;

final class SleepPhaseAdapter extends BaseAdapter {

    SleepPhaseAdapter(WakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        List<?> list = DefaultSleepMode.getSleepPhases();
        // A null phase list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return DefaultSleepMode.getSleepPhases().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.spinner_dropdown_item, parent, false);
            textView = (TextView) convertView.findViewById(android.R.id.text1);
            // The tag holds the TextView itself, not a holder object, because the row binds only
            // one view.
            convertView.setTag(textView);
            ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
            icon.setVisibility(View.GONE);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // Each phase entry must be a CharSequence for this cast to work.
        textView.setText((CharSequence) getItem(position));

        return convertView;
    }

    final WakeupActivity activity;

}
