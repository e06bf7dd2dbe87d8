/*
 * Forwards a list click to the owning dialog's listener, if one is set, and then dismisses the
 * dialog whether or not a listener exists.
 */
package com.valmenix.relaxtime.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click handler for {@link ListDialog}.
 */
final class ListDialogItemClickListener implements AdapterView.OnItemClickListener {

	final ListDialog dialog;

	ListDialogItemClickListener(ListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onItemClick(parent, view, position, id);
		}
		dialog.dismiss();
	}
}
