/*
 * Click listener that dismisses the SleepCycleDialog given at construction, whichever view it is
 * attached to.
 */
package com.valmenix.relaxtime.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final SleepCycleDialog dialog;

    DismissClickListener(SleepCycleDialog dialog) {
	this.dialog = dialog;
    }

    public final void onClick(View v) {
	dialog.dismiss();
    }
}
