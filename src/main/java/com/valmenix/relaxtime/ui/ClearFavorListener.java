/*
 * Closes the favor picker with RESULT_OK and no data. FavorSelector.handleActivityResult treats
 * this as clearing the favor and passes a null favor to its hook.
 */
package com.valmenix.relaxtime.ui;

import android.app.Activity;
import android.view.View;

final class ClearFavorListener implements View.OnClickListener {
    
    final SelectFavorActivity activity;
    
    ClearFavorListener(SelectFavorActivity selectFavorActivity) {
        activity = selectFavorActivity;
    }
    
    @Override
    public final void onClick(View v) {
        // Sending no data makes FavorSelector show the no-favor state.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
