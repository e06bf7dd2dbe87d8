package com.valmenix.relaxtime.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.SoundData;

import java.util.List;

/**
 * Fills a LinearLayout with one icon and name row per sound of a favor, naturals first.
 */
final class FavorListBuilder {

    /**
     * Both lists must be non-null and hold only SoundData.
     */
    static void buildList(Context context, LinearLayout linearLayout, List naturalList,
            List softList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        addRows(inflater, linearLayout, naturalList);
        addRows(inflater, linearLayout, softList);
    }

    private static void addRows(LayoutInflater inflater, LinearLayout linearLayout, List sounds) {
        for (Object object : sounds) {
            SoundData sound = (SoundData) object;
            View row = inflater.inflate(R.layout.favor_sound_item, linearLayout, false);
            IconTextHolder holder = new IconTextHolder(row);
            holder.icon.setImageResource(sound.getIconResId());
            holder.name.setText(sound.getNameResId());
            linearLayout.addView(row);
        }
    }
}
