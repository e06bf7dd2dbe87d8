package com.valmenix.relaxtime.ui.fragment;

import android.content.Context;

import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;

import java.util.List;

final class LoadWeeksRunnable implements Runnable {
  final WeekStatFragment fragment;

  LoadWeeksRunnable(WeekStatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    WeekStatFragment frag = this.fragment;
    Context context = frag.getActivity().getApplicationContext();
    List records = SleepTrackingRecordHelper.getRecordsForWeekByStartTimeDesc(context);
    // records is set from the background thread. refreshViews, which reads it, is then posted to
    // the main thread.
    frag.records = records;
    frag.getActivity().runOnUiThread(new RefreshWeekViewRunnable(this.fragment));
  }
}
