/*
 * Shows a full-width dialog whose only content is a ListView filled from the adapter given through
 * the chainable setters. Item clicks pass through ListDialogItemClickListener, which forwards them
 * to the stored listener and then dismisses the dialog.
 */
package com.valmenix.relaxtime.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valmenix.relaxtime.R;

public class ListDialog extends Dialog {
	
	private ListAdapter adapter;
	
	/**
	 * Package-visible so that ListDialogItemClickListener reads it at click time, so a listener
	 * set after showing still receives clicks.
	 */
	AdapterView.OnItemClickListener itemClickListener;
	
	public ListDialog(Context context) {
		super(context, R.style.DialogTheme);
	}
	
	/**
	 * The adapter is read only in onCreate, so it must be set before the dialog is first shown.
	 */
	public ListDialog setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		return this;
	}
	
	public ListDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ListView listView = new ListView(getContext());
		setContentView(listView);
		
		// Widens the window to fill the screen width while the height wraps the list's content.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		listView.setDivider(getContext().getResources().getDrawable(R.drawable.list_divider));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListDialogItemClickListener(this));
	}
}
