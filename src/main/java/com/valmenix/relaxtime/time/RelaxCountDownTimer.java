package com.valmenix.relaxtime.time;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.valmenix.relaxtime.BaseApp;

/**
 * The sleep countdown. Each second it broadcasts the time left, locally, and at the end it
 * broadcasts the finish. A countdown that finishes or is cancelled is forgotten by the app.
 */
public class RelaxCountDownTimer implements Runnable {
    public static final String ACTION_COUNT_DOWN_TICK = "com.valmenix.relaxtime.time.ACTION_COUNT_DOWN_TICK";
    public static final String ACTION_COUNT_DOWN_FINISH = "com.valmenix.relaxtime.time.ACTION_COUNT_DOWN_FINISH";

    private final BaseApp app;
    private final long millisInFuture;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;

    public RelaxCountDownTimer(BaseApp app, long millisInFuture) {
        this.app = app;
        this.millisInFuture = millisInFuture;
    }

    public void start() {
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(this);
    }

    /**
     * Stops the countdown without the finish broadcast.
     */
    public void cancel() {
        handler.removeCallbacks(this);
        if (app.getCountDownTimer() == this) {
            app.cancelCountDownTimer();
        }
    }

    @Override
    public void run() {
        long millisUntilFinished = stopTime - SystemClock.elapsedRealtime();
        if (millisUntilFinished <= 0) {
            cancel();
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ACTION_COUNT_DOWN_FINISH));
        } else {
            Intent intent = new Intent(ACTION_COUNT_DOWN_TICK);
            intent.putExtra("millis_until_finished", millisUntilFinished);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            handler.postDelayed(this, Math.min(millisUntilFinished, 1000));
        }
    }
}
