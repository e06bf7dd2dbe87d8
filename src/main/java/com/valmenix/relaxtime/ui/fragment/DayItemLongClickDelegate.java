/*
 * Passes a long click on a day page to the page fragment's longClickListener, read when the click
 * happens.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.view.View;

final class DayItemLongClickDelegate implements View.OnLongClickListener {
  final DayStatFragment.MyFragment fragment;

  DayItemLongClickDelegate(DayStatFragment.MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onLongClick(View v){
    // Returns false when no listener is set, so the long click is not consumed.
    return (fragment.longClickListener != null ? fragment.longClickListener.onLongClick(v)
        : false);
  }
}
