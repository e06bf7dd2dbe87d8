package com.valmenix.relaxtime.ui.fragment;

import java.util.ArrayList;

final class HistogramUpdateRunnable implements Runnable {
  final HistogramView view;
  final ArrayList items;

  HistogramUpdateRunnable(HistogramView view, ArrayList items) {
    this.view = view;
    this.items = items;
  }

  @Override
  public final void run() {
    // Order matters: new values first, then clearSpring, then the redraw that starts the animation.
    view.values = items;
    view.clearSpring();
    view.redrawCurve();
  }
}
