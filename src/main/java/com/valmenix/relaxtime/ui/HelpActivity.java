/*
 * Sends every touch on the screen to a GestureDetector that reports to HelpGestureListener, which
 * is given the activity. The detector's answer becomes onTouchEvent's result, telling the
 * framework whether the event was consumed.
 */
package com.valmenix.relaxtime.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valmenix.relaxtime.R;

/**
 * Help overlay. A single tap anywhere closes it.
 */
public class HelpActivity extends RelaxTimeBaseActivity {

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_help);

        gestureDetector = new GestureDetector(this, new HelpGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
