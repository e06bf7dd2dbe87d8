/*
 * Supplies one page fragment per entry in the fragment's weeks list, which refreshViews builds.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Adapter for the week pager, one page per week.
 */
final class WeekPagerAdapter extends FragmentStatePagerAdapter {
  public WeekPagerAdapter(WeekStatFragment fragment) {
    // Pages are managed by the activity's support fragment manager, so the fragment must be
    // attached when this is built.
    super(fragment.getActivity().getSupportFragmentManager());
    this.fragment = fragment;
  }

  @Override
  public Fragment getItem(int position) {
    return fragment.newInstance(position);
  }

  @Override
  public int getCount() {
    // A null weeks list gives zero pages.
    return fragment.weeks == null ? 0 : fragment.weeks.size();
  }

  WeekStatFragment fragment;
}
