package com.valmenix.relaxtime.ui.fragment;

import java.util.List;

final class ApplyLoadedDayRecordsRunnable implements Runnable {
  final DayStatFragment fragment;
  final List records;

  ApplyLoadedDayRecordsRunnable(DayStatFragment fragment, List records) {
    this.fragment = fragment;
    this.records = records;
  }

  @Override
  public final void run() {
    // records is assigned on the main thread, then the views are refreshed from it unless the
    // fragment was left.
    fragment.records = records;
    if (fragment.isAdded()) {
      fragment.refreshViews();
    }
  }
}
