/*
 * Shows saved sleep records one per page in a ViewPager and lets the user delete one after
 * confirming. onActivityCreated binds the views, shows the loading state and queues
 * LoadDayRecordsRunnable on BackgroundExecutor. refreshViews then picks the empty view or the
 * pager, based on the shared records list. newInstance makes page fragments that read their record
 * back through getRecord by position. Long presses reach showDeleteDialog through
 * DayRecordLongClickListener. A record selected in BaseApp moves the pager once and is then
 * cleared.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmenix.relaxtime.BackgroundExecutor;
import com.valmenix.relaxtime.BaseApp;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.Mode;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.widget.WeekView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DayStatFragment extends Fragment
        implements GetRecordCallback, WeekView.OnSleepCycleSelectedListener {
    /**
     * The first refreshViews call always shows the loading view, whatever records holds. It and
     * the adapter are reset in onActivityCreated so a recreated view starts from loading again.
     */
    private boolean firstRefresh = true;
    /**
     * Loaded SleepTrackingRecord objects in pager order, held as a raw List, so every read casts.
     * Null means nothing has been assigned yet, and refreshViews and getRecord treat it like an
     * empty list.
     */
    List records;

    ViewPager viewPager;
    private View noRecordView, loadingView;
    /**
     * Created along with the fragment, so it posts to the thread that built the fragment; here it
     * only serves the delayed pager scroll.
     */
    private Handler handler = new Handler();
    /**
     * Created lazily on the first refresh that has records, then reused; it is nulled in
     * onActivityCreated so a new view gets a fresh adapter.
     */
    private DayRecordPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stats, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset before the first refreshViews call so a recreated view shows the loading state
        // instead of stale records; the three views must be looked up first because refreshViews
        // touches all of them.
        firstRefresh = true;
        adapter = null;

        View view = getView();
        noRecordView = view.findViewById(R.id.no_record_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        loadingView = view.findViewById(R.id.loading);

        refreshViews();
        // Loading runs on BackgroundExecutor, and the loading view stays up until refreshViews is
        // called again.
        BackgroundExecutor.execute(new LoadDayRecordsRunnable(this));
    }

    @Override
    public SleepTrackingRecord getRecord(int position) {
        // Returns null for a null or empty list and for any position outside 0..size-1; with 3
        // records, positions 0 to 2 resolve and 3 gives null.
        if (records == null || records.size() == 0 ||
                position < 0 || position > records.size() - 1) {
            return null;
        }

        return (SleepTrackingRecord) records.get(position);
    }

    @Override
    public void onSleepCycleSelectedListener(SleepTrackingRecord record) {
        // indexOf matches by equals, so a record not in the list gives -1 and leaves the current
        // page unchanged.
        int index = records.indexOf(record);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Asks the user to confirm deleting the record at the given position
     */
    void showDeleteDialog(int position) {
        // A null list counts as zero records, so every position is rejected and no dialog appears.
        int count = records == null ? 0 : records.size();
        if (position < 0 || position >= count) {
            return;
        }

        SleepTrackingRecord record = (SleepTrackingRecord) records.get(position);
        // The pattern adds the weekday name in the default locale, so the message names both the
        // date and the day.
        String date = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault())
                .format(record.getStartCalendar().getTime());
        String message = getActivity().getString(R.string.delete_record_message, date);

        // Highlight the date inside the message
        SpannableString spannable = new SpannableString(message);
        // The span covers the formatted date where it first occurs in the message.
        int start = message.indexOf(date);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), start,
                date.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        new AlertDialog.Builder(getActivity())
                .setMessage(spannable)
                .setPositiveButton(R.string.delete, new DeleteRecordConfirmListener(this, record))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Builds a page fragment for one pager position. The position goes into the arguments bundle,
     * which the framework keeps across recreation. The callback and long-click listener sit in
     * plain fields, which a page restored by the framework does not get back.
     */
    public MyFragment newInstance(final int position) {
        MyFragment myFragment = new MyFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        myFragment.setArguments(args);

        myFragment.setGetRecordCallback(this);
        myFragment.setOnLongClickListener(new DayRecordLongClickListener(this, position));
        return myFragment;
    }

    /**
     * Configure views according to the number of results
     */
    final void refreshViews() {
        // Consumes the one-time loading state set up in onActivityCreated; the next call decides
        // between the empty view and the pager.
        if (firstRefresh) {
            firstRefresh = false;

            viewPager.setVisibility(View.GONE);
            noRecordView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

        } else if (records == null || records.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

        } else {
            // Visibility is switched only when the pager was hidden, so repeated refreshes with
            // records leave the views as they are.
            if (viewPager.getVisibility() != View.VISIBLE) {
                viewPager.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }

            boolean adapterCreated = false;
            // The adapter is created once per view and notified on every refresh so that it picks
            // up a changed records list.
            if (adapter == null) {
                adapter = new DayRecordPagerAdapter(this);
                viewPager.setAdapter(adapter);
                adapterCreated = true;
            }
            adapter.notifyDataSetChanged();

            if (records == null || records.isEmpty()) {
                return;
            }

            BaseApp app = (BaseApp) getActivity().getApplication();
            SleepTrackingRecord selectedRecord = app.getSelectedSleepTrackingRecord();
            // With no selection, a freshly created adapter and at least two records, the pager
            // starts on page 1 and ScrollDayPagerToStartRunnable runs 500 ms later; later
            // refreshes don't move the pager here.
            if (selectedRecord == null) {
                if (adapterCreated && (records == null
                        ? 0 : records.size()) > 1) {
                    viewPager.setCurrentItem(1);
                    handler.postDelayed(new ScrollDayPagerToStartRunnable(this), 500);
                }

            } else {
                int index = records.indexOf(selectedRecord);
                if (index >= 0) {
                    viewPager.setCurrentItem(index);
                }
                // The selection is cleared after use so that it moves the pager only once, even if
                // refreshViews runs again.
                app.setSelectedRecord(null);
            }
        }
    }

    /**
     * One pager page showing a single record. recordCallback supplies the record by position, and
     * without it the page keeps its inflated defaults.
     */
    public static class MyFragment extends Fragment {
        private GetRecordCallback recordCallback;

        private TextView dateView;
        private TextView noteView;
        private HistogramView histogram;

        private ResultItem durationItem, startItem, deepSleepItem, wakeUpItem;
        private ResultItem modeItem, phaseItem;

        View.OnLongClickListener longClickListener;

        public MyFragment() {
        }

        /**
         * Reads the pager position that newInstance stored in the arguments.
         */
        public int getPosition() {
            return getArguments().getInt("position");
        }

        public void setOnLongClickListener(View.OnLongClickListener l) {
            longClickListener = l;
        }

        public void setGetRecordCallback(GetRecordCallback callback) {
            recordCallback = callback;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_day_view, container, false);
            dateView = (TextView) rootView.findViewById(R.id.generic_date);
            noteView = (TextView) rootView.findViewById(R.id.sleep_note);
            histogram = (HistogramView) rootView.findViewById(R.id.sleep_track_view);
            // Long presses on the chart go through DayItemLongClickDelegate, which is given this
            // page.
            histogram.setOnLongClickListener(new DayItemLongClickDelegate(this));

            durationItem = new ResultItem(rootView.findViewById(R.id.duration_item));
            startItem = new ResultItem(rootView.findViewById(R.id.sleeping_start_time_item));
            deepSleepItem = new ResultItem(rootView.findViewById(R.id.deep_sleep_item));
            wakeUpItem = new ResultItem(rootView.findViewById(R.id.sleeping_stopping_time_item));

            modeItem = new ResultItem(rootView.findViewById(R.id.mode_item));
            phaseItem = new ResultItem(rootView.findViewById(R.id.phase_item));

            // Titles are fixed for each item, and the detail texts are filled later in
            // onActivityCreated.
            durationItem.title.setText(R.string.duration);
            startItem.title.setText(R.string.label_sleeping_time);
            deepSleepItem.title.setText(R.string.label_deep_sleep);
            wakeUpItem.title.setText(R.string.label_wake_up_time);

            modeItem.title.setText(R.string.mode);
            phaseItem.title.setText(R.string.phase);

            return rootView;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putString("http://code.google.com/p/android/issues/detail?id=19917", "http://code.google.com/p/android/issues/detail?id=19917");
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Runs after onCreateView, so every view field is bound before the record fills it.
            if (recordCallback != null) {
                SleepTrackingRecord record = recordCallback.getRecord(getPosition());

                long startTime = record.getStartTime();
                long endTime = record.getStopTime();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                String startString = getActivity().getString(R.string.time,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                startItem.detail.setText(startString);

                // The same calendar is reused for the stop time, so the date line shows the day
                // the record stopped, not the day it started.
                calendar.setTimeInMillis(endTime);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                dateView.setText(format.format(calendar.getTime()));

                String endString = getActivity().getString(R.string.time,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                wakeUpItem.detail.setText(endString);

                // Hours and minutes are split from whole seconds, and leftover seconds are
                // dropped: 27,000,000 ms gives 27,000 s, hours 27000/3600 = 7 and minutes
                // 27000%3600/60 = 30.
                long totalMillis = endTime - startTime;
                long totalSeconds = totalMillis / 1000;
                int minutes = (int) (totalSeconds % 3600 / 60);
                int hours = (int) (totalSeconds / 3600);
                String durationString = getActivity().getString(R.string.duration_string, hours, minutes);
                durationItem.detail.setText(durationString);

                // The deep sleep value is treated as milliseconds and split into hours and minutes
                // the same way as the total duration.
                long sleepMillis = record.getDeepSleep();
                long sleepSeconds = sleepMillis / 1000;
                int sleepMinutes = (int) (sleepSeconds % 3600 / 60);
                int sleepHours = (int) (sleepSeconds / 3600);
                String deepSleepString = getActivity().getString(R.string.duration_string, sleepHours, sleepMinutes);
                deepSleepItem.detail.setText(deepSleepString);

                Mode mode = record.getMode();
                modeItem.detail.setText(mode.getText());
                phaseItem.detail.setText(record.getPhase());

                String note = record.getNote();
                // An empty or null note hides the note view, so no blank space is left in the
                // layout.
                if (TextUtils.isEmpty(note)) {
                    noteView.setVisibility(View.GONE);
                } else {
                    noteView.setVisibility(View.VISIBLE);
                    noteView.setText(note);
                }
                // The chart values are processed in the background, so the chart updates after
                // this method returns.
                histogram.setTrackValues(record.getValues());
            }
        }
    }

    /**
     * Wraps one included item layout by binding its item_title and item_detail text views; each
     * page creates six of these.
     */
    public static class ResultItem {
        public TextView title;
        public TextView detail;

        public ResultItem(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            detail = (TextView) view.findViewById(R.id.item_detail);
        }
    }
}
