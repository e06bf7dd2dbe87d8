/*
 * Runs on the main thread after DeleteRecordTask: it sets the fragment's records to the reloaded
 * list and then refreshes its views.
 */
package com.valmenix.relaxtime.ui.fragment;

import java.util.List;

final class ApplyDayRecordsRunnable implements Runnable {
  final DayStatFragment fragment;
  final List records;

  ApplyDayRecordsRunnable(DayStatFragment fragment, List records) {
    this.fragment = fragment;
    this.records = records;
  }

  @Override
  public final void run() {
    fragment.records = records;
    fragment.refreshViews();
  }
}
