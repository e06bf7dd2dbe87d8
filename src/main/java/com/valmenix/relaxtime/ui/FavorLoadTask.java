/*
 * Loads all favors through FavorHelper in the background for SelectFavorActivity. It then stores
 * the list on the activity, clears the activity's load-task reference and has it show the favors.
 */
package com.valmenix.relaxtime.ui;

import android.os.AsyncTask;

import com.valmenix.relaxtime.data.FavorHelper;

import java.util.List;

final class FavorLoadTask extends AsyncTask {
    
    final SelectFavorActivity activity;
    
    FavorLoadTask(SelectFavorActivity selectFavorActivity) {
        activity = selectFavorActivity;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        Object favors = null;
        // Cancellation is checked before and after the query, so a cancelled task yields null
        // instead of a list. AsyncTask calls onCancelled rather than onPostExecute after a cancel.
        if (!isCancelled()) {
            FavorHelper helper = new FavorHelper(activity.getApplicationContext());
            favors = helper.getFavors();
            helper.close();
            if (isCancelled()) {
                favors = null;
            }
        }
        return favors;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        List favors = (List) result;
        super.onPostExecute(favors);
        activity.favors = favors;
        SelectFavorActivity.clearLoadTask(activity);
        SelectFavorActivity.showFavors(activity);
    }
}
