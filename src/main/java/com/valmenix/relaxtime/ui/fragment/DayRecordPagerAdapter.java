package com.valmenix.relaxtime.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Adapter for the day record pager, one page per record.
 */
final class DayRecordPagerAdapter extends FragmentStatePagerAdapter {

  // Forces every page to be recreated when the data set changes
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  public DayRecordPagerAdapter(DayStatFragment fragment) {
    super(fragment.getActivity().getSupportFragmentManager());
    this.fragment = fragment;
  }

  @Override
  public Fragment getItem(int position) {
    // Each page comes from DayStatFragment.newInstance. The page count follows fragment.records,
    // and a null list gives zero pages.
    return fragment.newInstance(position);
  }

  @Override
  public int getCount() {
    return (fragment.records == null ? 0 : fragment.records.size());
  }

  DayStatFragment fragment;
}
