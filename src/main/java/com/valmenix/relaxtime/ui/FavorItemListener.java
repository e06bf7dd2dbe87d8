/*
 * Returns the tapped favor to the caller. The Favor held in the clicked view's tag goes into the
 * result intent under "favor", where FavorSelector reads it back.
 */
package com.valmenix.relaxtime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.util.LogUtil;

final class FavorItemListener implements View.OnClickListener {
    
    final SelectFavorActivity activity;
    
    FavorItemListener(SelectFavorActivity selectFavorActivity) {
        activity = selectFavorActivity;
    }
    
    @Override
    public final void onClick(View v) {
        // Each item view must carry its Favor as tag, since getName is called on it below.
        Favor favor = (Favor) v.getTag();
        Intent data = new Intent();
        data.putExtra("favor", favor);
        activity.setResult(Activity.RESULT_OK, data);
        LogUtil.d("xxx", "onClick, favor = " + favor.getName());
        activity.finish();
    }
}
