/*
 * Link in the chain of sleep-cycle selection: a page's WeekView calls it, and it passes the record
 * to the page fragment's cycleListener.
 */
package com.valmenix.relaxtime.ui.fragment;

import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.widget.WeekView;

final class WeekCycleSelectionForwarder implements WeekView.OnSleepCycleSelectedListener {
  final WeekStatFragment.MyFragment fragment;

  WeekCycleSelectionForwarder(WeekStatFragment.MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSleepCycleSelectedListener(SleepTrackingRecord record) {
    // cycleListener is read on each selection, so a null listener simply drops it.
    if (null != fragment.cycleListener) {
      fragment.cycleListener.onSleepCycleSelectedListener(record);
    }
  }
}
