package com.valmenix.relaxtime.time;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/**
 * A clock that, while started, reads the time at each new second on the main thread and hands
 * itself to its listener.
 */
public class DigitalClock implements Runnable {

    public interface OnTimeUpdateListener {
        void onUpdate(DigitalClock clock);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnTimeUpdateListener listener;
    private Calendar time = Calendar.getInstance();

    public DigitalClock(OnTimeUpdateListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(this);
        run();
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    /**
     * The time of the last update.
     */
    public Calendar getTime() {
        return time;
    }

    @Override
    public void run() {
        time = Calendar.getInstance();
        listener.onUpdate(this);
        // The next update is due at the start of the next second.
        handler.postDelayed(this, 1000 - time.getTimeInMillis() % 1000);
    }
}
