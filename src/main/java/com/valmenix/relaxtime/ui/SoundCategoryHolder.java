/*
 * Binds one SoundDataCategory to its section views in MusicActivity. The upper and lower panels
 * start hidden. clear() deselects every selected sound in the category, removes each one from
 * playback, updates its view and playingCount, and then stops playback.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.SoundData;
import com.valmenix.relaxtime.data.SoundDataCategory;

final class SoundCategoryHolder {

    public SoundCategoryHolder(MusicActivity activity, View view, SoundDataCategory cat) {
        this.activity = activity;
        titleView = (TextView) view.findViewById(R.id.label);
        upperPanel = view.findViewById(R.id.upper_panel);
        lowerPanel = view.findViewById(R.id.lower_panel);
        soundContainer = (ViewGroup) view.findViewById(R.id.list_container);
        upperPanel.setVisibility(View.GONE);
        lowerPanel.setVisibility(View.GONE);
        category = cat;
    }

    public final void clear() {
        int count = category.getCount();
        for (int i = 0; i < count; i++) {
            SoundData soundData = category.getData(i);
            // Only selected sounds are touched, so playingCount drops exactly once for each sound
            // that was playing.
            if (soundData.isSelected()) {
                soundData.setSelected(false);

                activity.removeResId(soundData.getSoundResId());
                // Sound views are found by using their SoundData as the tag. A sound with no view
                // in the container is deselected only in data.
                View child = soundContainer.findViewWithTag(soundData);
                if (child != null) {
                    child.setSelected(false);
                }
                // Decremented once per deselected sound so playingCount keeps matching.
                activity.playingCount--;
            }
        }
        // Stop runs even when nothing in this category was selected.
        activity.stop();
    }

    SoundDataCategory category;
    TextView titleView;
    View upperPanel;
    View lowerPanel;
    ViewGroup soundContainer;
    final MusicActivity activity;
}
