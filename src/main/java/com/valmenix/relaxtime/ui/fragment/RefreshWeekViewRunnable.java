package com.valmenix.relaxtime.ui.fragment;

final class RefreshWeekViewRunnable implements Runnable {
  final WeekStatFragment fragment;

  RefreshWeekViewRunnable(WeekStatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // Main-thread step after the week records are loaded, skipped once the fragment was left.
    if (fragment.isAdded()) {
      fragment.refreshViews();
    }
  }
}
