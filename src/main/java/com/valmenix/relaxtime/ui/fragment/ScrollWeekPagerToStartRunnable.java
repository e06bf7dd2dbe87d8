/*
 * Smooth-scrolls the week pager to page 0, posted with a delay after the first week refresh.
 */
package com.valmenix.relaxtime.ui.fragment;

final class ScrollWeekPagerToStartRunnable implements Runnable {
  final WeekStatFragment fragment;

  ScrollWeekPagerToStartRunnable(WeekStatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.weekPager.setCurrentItem(0, true);
  }
}
