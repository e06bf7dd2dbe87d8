package com.valmenix.relaxtime.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmenix.relaxtime.R;

import java.util.List;

/**
 * Lists the help items loaded from R.xml.help. Tapping a row opens it in InfoActivity2.
 */
public class InfoActivity extends RelaxTimeBaseActivity {

    /**
     * One entry of R.xml.help. An item has text, a url, or both.
     */
    class HelpItem {
        String name;
        String text;
        String url;
    }

    List<HelpItem> helpItems;

    private LoadHelpItemsTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_info);

        findViewById(R.id.info_help).setOnClickListener(new HelpClickListener(this));

        loadTask = new LoadHelpItemsTask(this);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        loadTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Rebuilds one row per help item. Each row carries its item as the tag.
     */
    void refreshList() {
        LinearLayout list = (LinearLayout) findViewById(R.id.info_list);
        list.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        InfoItemClickListener listener = new InfoItemClickListener(this);
        for (HelpItem item : helpItems) {
            TextView row = (TextView) inflater.inflate(R.layout.activity_info_item, list, false);
            row.setText(item.name);
            row.setTag(item);
            row.setOnClickListener(listener);
            list.addView(row);
        }
    }

    void showHelpItems() {
        findViewById(R.id.info_progress).setVisibility(View.GONE);
        findViewById(R.id.info_list).setVisibility(View.VISIBLE);
    }
}
