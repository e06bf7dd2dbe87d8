/*
 * Opens InfoActivity2 for the HelpItem stored as the clicked view's tag. The item's name is always
 * passed; its text and url are passed only when they are non-empty.
 */
package com.valmenix.relaxtime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class InfoItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The view must carry an InfoActivity.HelpItem tag; any other tag type makes this cast
        // fail.
        InfoActivity.HelpItem item = (InfoActivity.HelpItem) v.getTag();
        Intent intent = new Intent(activity.getApplicationContext(), InfoActivity2.class);
        intent.putExtra("name", item.name);
        // Empty fields are left out, so the receiving activity can treat a missing extra as "no
        // text" or "no url".
        if (!TextUtils.isEmpty(item.text)) {
            intent.putExtra("text", item.text);
        }
        if (!TextUtils.isEmpty(item.url)) {
            intent.putExtra("url", item.url);
        }
        activity.startActivity(intent);
    }

    InfoItemClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    final InfoActivity activity;
}
