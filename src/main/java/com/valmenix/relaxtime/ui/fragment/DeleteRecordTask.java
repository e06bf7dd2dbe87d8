/*
 * Background step of a delete. It removes the record, reloads every record ordered by start time,
 * newest first, and hands that list to the main thread through ApplyDayRecordsRunnable.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.content.Context;

import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.SleepTrackingRecordHelper;

import java.util.List;

final class DeleteRecordTask implements Runnable {
  final DeleteRecordConfirmListener parent;

  DeleteRecordTask(DeleteRecordConfirmListener parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    DayStatFragment fragment = parent.fragment;
    SleepTrackingRecord record = parent.record;
    Context context = fragment.getActivity().getApplicationContext();

    // The delete comes before the reload, so the new list no longer holds the removed record.
    SleepTrackingRecordHelper.deleteRecord(context, record);
    List records =
        SleepTrackingRecordHelper.getRecordsByStartTimeDesc(context);
    // View updates must run on the main thread.
    fragment.getActivity().runOnUiThread(new ApplyDayRecordsRunnable(fragment, records));
  }
}
