package com.valmenix.relaxtime.ui.fragment;

import java.util.ArrayList;

final class ProcessValuesTask implements Runnable {
  final HistogramView view;
  final ArrayList list;

  ProcessValuesTask(HistogramView view, ArrayList list) {
    this.view = view;
    this.list = list;
  }

  @Override
  public final void run() {
    // Runs on the background executor. processValues posts its result back to the view.
    view.processValues(list);
  }
}
