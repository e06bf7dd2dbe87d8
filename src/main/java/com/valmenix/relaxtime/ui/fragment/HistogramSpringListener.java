/*
 * Ties a rebound spring to the histogram's scale: each spring update redraws the view at the new
 * scale, and a change of end state is only logged.
 */
package com.valmenix.relaxtime.ui.fragment;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.valmenix.relaxtime.util.LogUtil;

final class HistogramSpringListener extends SimpleSpringListener {
  final HistogramView view;

  HistogramSpringListener(HistogramView view) {
    this.view = view;
  }

  @Override
  public final void onSpringUpdate(Spring spring) {
    super.onSpringUpdate(spring);
    // Copies the spring's current value into the view's scale, then invalidate schedules a redraw
    // with it.
    view.scale = (float) spring.getCurrentValue();
    view.invalidate();
  }

  @Override
  public final void onSpringEndStateChange(Spring spring) {
    super.onSpringEndStateChange(spring);
    LogUtil.d("spring is end, value = " + view.scale);
  }
}
