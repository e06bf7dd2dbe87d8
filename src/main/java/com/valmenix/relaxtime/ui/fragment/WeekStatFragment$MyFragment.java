package com.valmenix.relaxtime.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.widget.WeekView;

/**
 * One page of the week pager. It shows, in a WeekView, the week at the position stored in its
 * arguments.
 */
public class WeekStatFragment$MyFragment extends Fragment {

  /**
   * Reads the index written by newInstance.
   */
  public int getPosition() {
    return getArguments().getInt("position");
  }

  public void setOnSleepCycleSelectedListener(WeekView.OnSleepCycleSelectedListener listener) {
    this.cycleListener = listener;
  }

  public void setGetWeekCallback(GetWeekCallback callback) {
    this.weekCallback = callback;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {
    final WeekView view = (WeekView) inflater.inflate(R.layout.fragment_week_page_item, container, false);
    // Without a callback the view receives no week.
    if (weekCallback != null) {
      view.setWeekItem(weekCallback.getWeek(getPosition()));
    }
    // cycleListener is read when a selection happens, so a listener set after the view is created
    // still receives selections.
    view.setOnSleepCycleSelectedListener(new WeekCycleSelectionForwarder(this));
    return view;
  }

  /**
   * Puts a fixed entry into the saved state before the default handling.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("http://code.google.com/p/android/issues/detail?id=19917",
        "http://code.google.com/p/android/issues/detail?id=19917");
    super.onSaveInstanceState(outState);
  }

  WeekView.OnSleepCycleSelectedListener cycleListener;
  private GetWeekCallback weekCallback;

}
