package com.valmenix.relaxtime;

import android.app.Application;

import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.time.RelaxCountDownTimer;

/**
 * Holds the app-wide state the screens share: the running sleep countdown and the record picked
 * in the week view.
 */
public class BaseApp extends Application {
    private RelaxCountDownTimer countDownTimer;
    private SleepTrackingRecord selectedRecord;

    /**
     * Returns null when no countdown runs. A countdown that finished or was cancelled is
     * forgotten.
     */
    public RelaxCountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Replaces any running countdown with a new one of the given length.
     */
    public void startCountDownTimer(long millis) {
        cancelCountDownTimer();
        countDownTimer = new RelaxCountDownTimer(this, millis);
        countDownTimer.start();
    }

    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            RelaxCountDownTimer timer = countDownTimer;
            // Forgotten first, so that the timer's own cancel does not come back here.
            countDownTimer = null;
            timer.cancel();
        }
    }

    public SleepTrackingRecord getSelectedSleepTrackingRecord() {
        return selectedRecord;
    }

    public void setSelectedRecord(SleepTrackingRecord record) {
        selectedRecord = record;
    }
}
