package com.valmenix.relaxtime.ui.fragment;

import android.app.Activity;
import android.content.Context;

import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;

import java.util.List;

final class LoadDayRecordsRunnable implements Runnable {
  final DayStatFragment fragment;

  LoadDayRecordsRunnable(DayStatFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Loads all records newest first in the background. Unlike the week loader, it assigns records
   * only on the main thread.
   */
  @Override
  public final void run() {
    // A fragment that was left before the load began has no activity, and nothing is loaded.
    Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }

    Context context = activity.getApplicationContext();
    List records =
        SleepTrackingRecordHelper.getRecordsByStartTimeDesc(context);
    activity.runOnUiThread(new ApplyLoadedDayRecordsRunnable(fragment, records));
  }
}
