/*
 * On each page change it rebuilds the week title and arrows for the newly selected page.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.support.v4.view.ViewPager;

final class WeekPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  final WeekStatFragment fragment;

  WeekPageChangeListener(WeekStatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageSelected(int position) {
    this.fragment.updateWeekTitle();
  }
}
