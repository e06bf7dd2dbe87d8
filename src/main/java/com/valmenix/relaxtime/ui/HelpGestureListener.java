/*
 * Closes the HelpActivity on any single tap. It returns true so the tap counts as handled.
 */
package com.valmenix.relaxtime.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HelpGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        activity.finish();
        return true;
    }

    HelpGestureListener(HelpActivity activity) {
        this.activity = activity;
    }

    final HelpActivity activity;

}
