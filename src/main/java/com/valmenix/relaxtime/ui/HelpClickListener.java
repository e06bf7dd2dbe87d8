/*
 * Opens HelpActivity when the attached view is clicked, using the application context for the
 * intent.
 */
package com.valmenix.relaxtime.ui;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), HelpActivity.class));
    }

    HelpClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    final InfoActivity activity;

}
