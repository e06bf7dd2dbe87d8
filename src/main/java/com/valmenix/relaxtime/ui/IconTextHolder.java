/*
 * Caches the icon and label views of one inflated list row, so they are looked up once per view
 * and not on every bind.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmenix.relaxtime.R;

final class IconTextHolder {

    public IconTextHolder(View root) {
        icon = (ImageView) root.findViewById(R.id.icon);
        name = (TextView) root.findViewById(R.id.label);
    }

    ImageView icon;
    TextView name;

}
