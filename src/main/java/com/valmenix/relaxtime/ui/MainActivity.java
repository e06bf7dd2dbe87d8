/*
 * Shows the current hour and minute on main_time and keeps them current through a refresh chain on
 * the inherited handler. onResume calls updateTime, which posts MainUpdateRunnable one second
 * ahead. onPause removes any pending post, so the chain only runs while the screen is in front.
 * The goto methods are click handlers, each opening one screen with an explicit intent.
 */
package com.valmenix.relaxtime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valmenix.relaxtime.R;

import java.util.Calendar;

/**
 * Launcher screen: shows the current time and opens the other screens.
 */
public class MainActivity extends RelaxTimeBaseActivity {

    private TextView timeView;
    private Runnable updateRunnable = new MainUpdateRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_main);

        timeView = (TextView) findViewById(R.id.main_time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh chain anew on every return to the screen, after onPause has cleared
        // the old one.
        updateTime();
    }

    @Override
    protected void onPause() {
        // Stops the once-a-second refresh while the screen is not in front.
        handler.removeCallbacks(updateRunnable);
        super.onPause();
    }

    /**
     * Shows the current time and posts the next refresh one second later.
     */
    void updateTime() {
        Calendar now = Calendar.getInstance();
        // R.string.time receives the hour and minute as format arguments, for example 21 and 7 at
        // 21:07. Any zero padding comes from the resource's format.
        timeView.setText(getString(R.string.time, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        // The one-second delay means a minute change can show up to about a second late.
        handler.postDelayed(updateRunnable, 1000);
    }

    public void gotoMusic(View view) {
        startActivity(new Intent(getApplicationContext(), MusicActivity.class));
    }

    public void gotoTracker(View view) {
        startActivity(new Intent(getApplicationContext(), TrackerActivity.class));
    }

    public void gotoLog(View view) {
        startActivity(new Intent(getApplicationContext(), LogActivity.class));
    }

    public void gotoMore(View view) {
        startActivity(new Intent(getApplicationContext(), MoreActivity.class));
    }

    public void gotoInfo(View view) {
        startActivity(new Intent(getApplicationContext(), InfoActivity.class));
    }
}
