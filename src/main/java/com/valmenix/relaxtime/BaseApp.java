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
     * Returns null when no countdown runs. A countdown that finished is forgotten.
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
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public SleepTrackingRecord getSelectedSleepTrackingRecord() {
        return selectedRecord;
    }

    public void setSelectedRecord(SleepTrackingRecord record) {
        selectedRecord = record;
    }
}
