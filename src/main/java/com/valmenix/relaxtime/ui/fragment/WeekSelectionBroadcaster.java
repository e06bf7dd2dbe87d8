/*
 * Final handler of a week-page selection: it stores the chosen record in the application object,
 * then broadcasts locally that the day view should be shown.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.widget.WeekView;

final class WeekSelectionBroadcaster implements WeekView.OnSleepCycleSelectedListener {
  final WeekStatFragment fragment;

  WeekSelectionBroadcaster(WeekStatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSleepCycleSelectedListener(SleepTrackingRecord record) {
    // The record is stored before the broadcast, so a receiver of the switch action can read the
    // selection.
    BaseApp app = (BaseApp) fragment.getActivity().getApplication();
    app.setSelectedRecord(record);
    // LocalBroadcastManager delivers only to receivers registered in this app.
    LocalBroadcastManager.getInstance(fragment.getActivity().getApplicationContext())
        .sendBroadcast(new Intent("com.valmenix.relaxtime.ACTION_SWITCH_TO_DAY"));
  }
}
