/*
 * Holds the title text view and the divider of a mode dropdown row. The divider is made visible
 * because this holder is only used for mode rows.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.R;

final class ModeViewHolder {
    TextView title;
    View divider;

    public ModeViewHolder(View convertView) {
        title = (TextView) convertView.findViewById(android.R.id.text1);
        divider = convertView.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);
    }

}
