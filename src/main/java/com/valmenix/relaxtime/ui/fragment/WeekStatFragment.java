/*
 * Shows weekly sleep statistics. After the views are found it shows a loading panel, loads the
 * week records on a background executor, and a later main-thread refresh groups them into Week
 * objects, fills in the total and average sleep time and shows one WeekView page per week. The
 * weeks list is shared with WeekPagerAdapter and with the page fragments through getWeek, and it
 * is rebuilt on every refresh. Selecting a sleep cycle on a page goes through the page's forwarder
 * to a WeekSelectionBroadcaster.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmenix.relaxtime.BackgroundExecutor;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.Week;
import com.valmenix.relaxtime.widget.WeekView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WeekStatFragment extends Fragment implements GetWeekCallback {

    /**
     * Week groups built by refreshViews; they also give the pager's page count and the result of
     * getWeek.
     */
    List weeks;
    /**
     * Loaded records; when null or empty, refreshViews shows the empty panel.
     */
    List records;
    /**
     * Makes the first refreshViews call, made from onActivityCreated before any load, show only
     * the loading panel.
     */
    private boolean firstLoad = true;

    private View loadingView;
    private View statsView;
    private View emptyView;
    private TextView totalTimeView;
    private TextView averageTimeView;
    private TextView weekTitleView;
    private TextView nextArrowView;
    ViewPager weekPager;
    private WeekPagerAdapter weekAdapter;
    /**
     * Created when the fields are initialized, so it posts to the looper of the thread that builds
     * the fragment.
     */
    private Handler handler = new Handler();

    /**
     * One listener shared by every page fragment that newInstance creates.
     */
    private WeekView.OnSleepCycleSelectedListener cycleSelectedListener = new WeekSelectionBroadcaster(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_week, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View root = getView();

        statsView = root.findViewById(R.id.stats_panel);
        emptyView = root.findViewById(R.id.empty_info);
        loadingView = root.findViewById(R.id.loading_view);

        totalTimeView = (TextView) root.findViewById(R.id.total_time);
        averageTimeView = (TextView) root.findViewById(R.id.average_time);
        weekTitleView = (TextView) root.findViewById(R.id.week_title_text);
        nextArrowView = (TextView) root.findViewById(R.id.next_arrow);
        weekPager = (ViewPager) root.findViewById(R.id.week_pager);

        // Each page change rebuilds the title for the newly selected week.
        weekPager.setOnPageChangeListener(new WeekPageChangeListener(this));

        // weeks is created before the first refresh and before the adapter, so getCount and
        // getWeek see a list.
        weeks = new ArrayList();
        refreshViews();
        // The load runs off the main thread and comes back through a later refreshViews call on
        // the main thread.
        BackgroundExecutor.execute(new LoadWeeksRunnable(this));
    }

    final void refreshViews() {

        // The first call ignores records and only shows the loading panel.
        if (firstLoad) {
            firstLoad = false;
            statsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (records == null || records.isEmpty()) {
                statsView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                // The panels are switched only while stats are hidden, so later refreshes leave
                // them as they are.
                if (statsView.getVisibility() != View.VISIBLE) {
                    statsView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }

                // Calculate variables
                long totalSleepTimeMillis = 0;
                int recordNum = records.size();
                // weeks is cleared and rebuilt each time, so repeated refreshes don't count
                // records twice.
                weeks.clear();
                for (Iterator i = records.iterator(); i.hasNext(); ) {
                    SleepTrackingRecord record = (SleepTrackingRecord) i.next();
                    totalSleepTimeMillis += record.getStopTime() - record.getStartTime();

                    // Each record joins the first existing week whose addSleepCycle accepts it;
                    // otherwise it starts a new Week.
                    boolean added = false;
                    for (Iterator i2 = weeks.iterator(); i2.hasNext(); ) {
                        Week week = (Week) i2.next();
                        if (week.addSleepCycle(record)) {
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        Week week = new Week(record);
                        weeks.add(week);
                    }
                }
                // Page positions follow this order, so page 0 is the first week after sorting with
                // Week.WeekDesc.
                Collections.sort(weeks, new Week.WeekDesc());

                // Example: 27,000,000 ms is 27,000 s, which gives 7 hours and 27000 % 3600 / 60 =
                // 30 minutes; leftover seconds are dropped.
                long totalSleepTimeSeconds = totalSleepTimeMillis / 1000;
                int totalSleepTimeMinutes = (int) (totalSleepTimeSeconds % 3600 / 60);
                int totalSleepTimeHours = (int) (totalSleepTimeSeconds / 3600);
                String totalSleepTimeStr = getActivity().getString(R.string.sleep_stat_total_string,
                        totalSleepTimeHours, totalSleepTimeMinutes);
                totalTimeView.setText(totalSleepTimeStr);

                if (recordNum > 0) {
                    // Integer division: three records totalling 27,000 s average 9,000 s, shown as
                    // 2 h 30 min.
                    long averageSleepTimeSeconds = (totalSleepTimeSeconds / recordNum);
                    int averageSleepTimeMinutes = (int) (averageSleepTimeSeconds % 3600 / 60);
                    int averageSleepTimeHours = (int) (averageSleepTimeSeconds / 3600);
                    String averageSleepTimeStr = getActivity().getString(R.string.sleep_stat_average_string,
                            averageSleepTimeHours, averageSleepTimeMinutes);
                    averageTimeView.setText(averageSleepTimeStr);
                }

                //refresh weeks
                if (weekAdapter == null) {
                    // The adapter is created only on the first refresh with records; later
                    // refreshes only notify it.
                    weekAdapter = new WeekPagerAdapter(WeekStatFragment.this);
                    weekPager.setAdapter(weekAdapter);

                    int weekNumber = (weeks == null ? 0 : weeks.size());
                    if (weekNumber > 1) {
                        // With more than one week, the pager opens on page 1 and after 500 ms
                        // smooth-scrolls back to page 0.
                        weekPager.setCurrentItem(1);
                        handler.postDelayed(new ScrollWeekPagerToStartRunnable(this), 500);
                    }
                }
                // Runs on every refresh so the pager reads the count of the rebuilt weeks list
                // again.
                weekAdapter.notifyDataSetChanged();
                updateWeekTitle();
            }
        }
    }

    final void updateWeekTitle() {
        // weeks must hold the current position; on an empty list get throws.
        int position = weekPager.getCurrentItem();
        Week week = (Week) weeks.get(position);

        // With three weeks, position 0 gives "W >", position 1 gives "< W >" and position 2 gives
        // "< W".
        String weekTitle = position == 0 ? week.toString() : "< " + week.toString();
        if (position < (weeks.size() - 1)) {
            weekTitle += " >";
        }
        weekTitleView.setText(weekTitle);
        nextArrowView.setVisibility(weeks.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Week getWeek(int position) {
        // Returns null for an empty list or an out-of-range position; the page fragment passes
        // this on to its WeekView.
        if (weeks == null || weeks.size() == 0) {
            return null;
        }
        if (position < 0 || position > (weeks.size() - 1)) {
            return null;
        }
        return (Week) weeks.get(position);
    }

    /**
     * Only the position goes into the arguments bundle; the callback and the listener are kept in
     * plain fields.
     */
    public MyFragment newInstance(int position) {
        MyFragment f = new MyFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        f.setGetWeekCallback(this);
        f.setOnSleepCycleSelectedListener(cycleSelectedListener);
        return f;
    }

    public static class MyFragment extends Fragment {

        /**
         * Reads the position that newInstance put into the arguments.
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
            // With no callback set, the page is shown with no week item.
            if (weekCallback != null) {
                view.setWeekItem(weekCallback.getWeek(getPosition()));
            }
            // The forwarder reads cycleListener at selection time, so it gets the listener that is
            // current when a selection happens.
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

        /**
         * Set by newInstance; while it is null, selections from this page go nowhere.
         */
        WeekView.OnSleepCycleSelectedListener cycleListener;
        private GetWeekCallback weekCallback;

    }
}
