package com.valmenix.relaxtime.ui.fragment;

import android.app.Activity;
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
    // A fragment that was left before the load began has no activity, and nothing is loaded.
    Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    Context context = activity.getApplicationContext();
    List records = SleepTrackingRecordHelper.getRecordsForWeekByStartTimeDesc(context);
    // records is set from the background thread. refreshViews, which reads it, is then posted to
    // the main thread.
    fragment.records = records;
    activity.runOnUiThread(new RefreshWeekViewRunnable(fragment));
  }
}
