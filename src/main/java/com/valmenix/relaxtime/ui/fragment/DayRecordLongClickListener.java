/*
 * Remembers a record position and, on a long click, asks the day fragment to show the delete
 * dialog for that position.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.view.View;

final class DayRecordLongClickListener implements View.OnLongClickListener {
  final DayStatFragment fragment;
  final int position;

  DayRecordLongClickListener(DayStatFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public final boolean onLongClick(View v) {
    fragment.showDeleteDialog(this.position);
    // Returning true consumes the long click.
    return true;
  }
}
