/*
 * Shows the saved favors so one can be picked. A FavorLoadTask is created in onCreate, executed in
 * onPostCreate, and cancelled in onDestroy if it is still referenced. showFavors turns the favors
 * list into rows, each tagged with its Favor and handled by FavorItemListener, with an optional
 * top row handled by ClearFavorListener. Pressing back returns RESULT_CANCELED.
 */
package com.valmenix.relaxtime.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.Favor;

import java.util.List;

public class SelectFavorActivity extends RelaxTimeBaseActivity {
    /**
     * Read from the is_show_not_use_favor extra, default true; MusicActivity passes false.
     */
    boolean showNotUseFavor;
    List favors;
    FavorLoadTask loadTask;

    /*
     * Drop the reference to the load task.
     */
    static FavorLoadTask clearLoadTask(SelectFavorActivity activity) {
        // Once the field is null, onDestroy no longer cancels the task; the method always returns
        // null.
        activity.loadTask = null;
        return null;
    }

    /*
     * Hide the progress view and build the favor list.
     */
    static void showFavors(SelectFavorActivity activity) {
        activity.findViewById(R.id.select_favor_loading).setVisibility(View.GONE);
        LinearLayout parent = (LinearLayout) activity.findViewById(R.id.favor_list);
        LayoutInflater inflater = activity.getLayoutInflater();
        // This row is added first, so the first favor after it gets a separator.
        if (activity.showNotUseFavor) {
            View notUseView = inflater.inflate(R.layout.select_favor_not_use_item, parent, false);
            ((TextView) notUseView.findViewById(android.R.id.text1)).setText(R.string.not_use_favor);
            notUseView.setOnClickListener(new ClearFavorListener(activity));
            parent.addView(notUseView);
        }
        if (activity.favors != null && !activity.favors.isEmpty()) {
            for (Favor favor : (List<Favor>) activity.favors) {
                // A separator goes before every row except the first child, so rows are separated
                // but the list neither starts nor ends with one.
                if (parent.getChildCount() > 0) {
                    inflater.inflate(R.layout.activity_more_app_list_separator, parent);
                }
                View favorView = inflater.inflate(R.layout.select_favor_item, parent, false);
                ((TextView) favorView.findViewById(R.id.favor_name)).setText(favor.getName());
                favorView.setTag(favor);
                // One listener serves both the row and its inner sound list, and both carry the
                // same favor tag, so a tap on either picks that favor.
                FavorItemListener listener = new FavorItemListener(activity);
                favorView.setOnClickListener(listener);
                LinearLayout soundList = (LinearLayout) favorView.findViewById(R.id.favor_list);
                soundList.setTag(favor);
                soundList.setOnClickListener(listener);
                // Fills the inner list from the favor's natural and soft sound lists.
                FavorListBuilder.buildList(activity.getApplicationContext(), soundList,
                        favor.getNaturalList(), favor.getSoftList());
                parent.addView(favorView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_select_favor);

        showNotUseFavor = getIntent().getBooleanExtra("is_show_not_use_favor", true);
        loadTask = new FavorLoadTask(SelectFavorActivity.this);
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // true allows the task to be interrupted if it is running.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadTask.execute();
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled, so MusicActivity's onActivityResult skips favor
        // selection.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
