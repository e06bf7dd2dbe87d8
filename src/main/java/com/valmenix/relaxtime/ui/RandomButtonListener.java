package com.valmenix.relaxtime.ui;

import android.view.View;

/**
 * Picks a random set of sounds in MusicActivity when the random icon is clicked.
 */
final class RandomButtonListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        activity.random(view);
    }

    RandomButtonListener(MusicActivity activity) {
        this.activity = activity;
    }

    final MusicActivity activity;
}
