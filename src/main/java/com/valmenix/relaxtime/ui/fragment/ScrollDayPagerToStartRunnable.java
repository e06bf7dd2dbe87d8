/*
 * Smooth-scrolls the day pager to page 0; it needs viewPager to be set when it runs.
 */
package com.valmenix.relaxtime.ui.fragment;

final class ScrollDayPagerToStartRunnable implements Runnable {
  final DayStatFragment fragment;

  ScrollDayPagerToStartRunnable(DayStatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.viewPager.setCurrentItem(0, true);
  }
}
