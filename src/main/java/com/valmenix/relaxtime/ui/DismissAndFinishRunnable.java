/*
 * Dismisses the dialog of the activity held by the wrapped FavorSaveRunnable, then finishes that
 * activity.
 */
package com.valmenix.relaxtime.ui;

final class DismissAndFinishRunnable implements Runnable {

    @Override
    public void run() {
        runnable.activity.dialog.dismiss();
        runnable.activity.finish();
    }

    DismissAndFinishRunnable(FavorSaveRunnable runnable) {
        this.runnable = runnable;
    }

    final FavorSaveRunnable runnable;
}
