package com.valmenix.relaxtime.ui.fragment;

import java.util.ArrayList;

final class HistogramSetItemsRunnable implements Runnable {
  final HistogramView view;
  final ArrayList items;

  HistogramSetItemsRunnable(HistogramView view, ArrayList items) {
    this.view = view;
    this.items = items;
  }

  @Override
  public final void run() {
    // The same step as HistogramUpdateRunnable, so the call can be posted as a Runnable.
    new HistogramUpdateRunnable(view, items).run();
  }
}
