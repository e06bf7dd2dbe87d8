package com.valmenix.relaxtime.ui;

import android.view.View;

final class ClearFavorListener implements View.OnClickListener {
    
    final SelectFavorActivity activity;
    
    ClearFavorListener(SelectFavorActivity selectFavorActivity) {
        activity = selectFavorActivity;
    }
    
    @Override
    public final void onClick(View v) {
        // -1 equals Activity.RESULT_OK. Sending no data makes FavorSelector show the no-favor
        // state.
        activity.setResult(-1);
        activity.finish();
    }
}
