package com.valmenix.relaxtime.time;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.valmenix.relaxtime.BaseApp;

/**
 * The sleep countdown. Each second it broadcasts the time left, locally, and at the end it
 * broadcasts the finish and is forgotten by the app.
 */
public class RelaxCountDownTimer extends CountDownTimer {
    public static final String ACTION_COUNT_DOWN_TICK = "com.valmenix.relaxtime.time.ACTION_COUNT_DOWN_TICK";
    public static final String ACTION_COUNT_DOWN_FINISH = "com.valmenix.relaxtime.time.ACTION_COUNT_DOWN_FINISH";

    private final BaseApp app;

    public RelaxCountDownTimer(BaseApp app, long millisInFuture) {
        super(millisInFuture, 1000);
        this.app = app;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Intent intent = new Intent(ACTION_COUNT_DOWN_TICK);
        intent.putExtra("millis_until_finished", millisUntilFinished);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    @Override
    public void onFinish() {
        if (app.getCountDownTimer() == this) {
            app.cancelCountDownTimer();
        }
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ACTION_COUNT_DOWN_FINISH));
    }
}
