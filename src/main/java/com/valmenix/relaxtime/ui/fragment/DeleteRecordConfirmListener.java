/*
 * Confirmation handler for deleting one record. It ignores which button was pressed and passes
 * itself to DeleteRecordTask, so the task can read the fragment and the record.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.content.DialogInterface;

import com.valmenix.relaxtime.BackgroundExecutor;
import com.valmenix.relaxtime.data.SleepTrackingRecord;

final class DeleteRecordConfirmListener implements DialogInterface.OnClickListener {
  final DayStatFragment fragment;
  final SleepTrackingRecord record;

  DeleteRecordConfirmListener(DayStatFragment fragment, SleepTrackingRecord record) {
    this.fragment = fragment;
    this.record = record;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The delete runs on the background executor, not the main thread.
    BackgroundExecutor.execute(new DeleteRecordTask(this));
  }
}
