/*
 * Dismisses the given SleepCycleDialog on any click of the view it is attached to.
 */
package com.valmenix.relaxtime.widget;

import android.view.View;

final class SleepCycleDialogClickListener implements View.OnClickListener {

	final SleepCycleDialog dialog;
	
	SleepCycleDialogClickListener(SleepCycleDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
