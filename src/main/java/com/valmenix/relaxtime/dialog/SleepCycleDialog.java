/*
 * Dialog using the dialog_theme style that shows the dialog_sleep_cycle layout and closes itself
 * when btn_ok is clicked.
 */
package com.valmenix.relaxtime.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valmenix.relaxtime.R;

public class SleepCycleDialog extends Dialog {
    public SleepCycleDialog(Context context) {
	super(context, R.style.dialog_theme);
    }

    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	this.setContentView(R.layout.dialog_sleep_cycle);

	// Must follow setContentView, since the button is looked up in the layout set there.
	findViewById(R.id.btn_ok).setOnClickListener(
		    new DismissClickListener(this));
    }
}
