/*
 * Inflates the sleep_cycle_dialog layout under its own theme and wires the close_btn view to
 * dismiss the dialog.
 */
package com.valmenix.relaxtime.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valmenix.relaxtime.R;

public class SleepCycleDialog extends Dialog {
	
	public SleepCycleDialog(Context context) {
		super(context, R.style.SleepCycleDialogTheme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sleep_cycle_dialog);
		
		// The layout must contain close_btn. Otherwise findViewById returns null and the next line
		// throws.
		View closeBtn = findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new SleepCycleDialogClickListener(this));
	}
}
