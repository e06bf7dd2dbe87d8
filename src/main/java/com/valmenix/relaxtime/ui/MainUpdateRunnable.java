/*
 * Lets MainActivity refresh its time display when this task is run or posted.
 */
package com.valmenix.relaxtime.ui;

final class MainUpdateRunnable implements Runnable {
    @Override
    public void run() {
        activity.updateTime();
    }

    MainUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
}
