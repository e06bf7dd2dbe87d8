package com.valmenix.relaxtime.ui;

import android.view.View;

/**
 * Opens the clock screen when the tracker picture is clicked.
 */
final class PictureClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        activity.gotoClock(view);
    }

    PictureClickListener(TrackerActivity activity) {
        this.activity = activity;
    }

    final TrackerActivity activity;
}
