/*
 * Base for the two favor panels on the tracker screen. A click on the panel or its item list opens
 * the favor picker with this selector's request code. The returned result switches the panel
 * between the no-favor text and the favor's name and sound list, and is then passed to the
 * subclass hook for saving.
 */
package com.valmenix.relaxtime.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.List;

abstract class FavorSelector implements View.OnClickListener {
	
	private View favorPanel;
	private LinearLayout favorList;
	private TextView noFavorText;
	private TextView favorNameText;
	
	/**
	 * Tells results for this panel apart from the other panel's; TrackerActivity uses 1 for the
	 * timer and 2 for the alarm.
	 */
	private int requestCode;
	
	final TrackerActivity activity;
	
	public FavorSelector(TrackerActivity trackerActivity, View view, int requestCode) {
		activity = trackerActivity;
		noFavorText = (TextView) view.findViewById(R.id.tracker_no_favor);
		favorPanel = view.findViewById(R.id.tracker_favor_panel);
		favorNameText = (TextView) favorPanel.findViewById(R.id.tracker_favor_name);
		favorList = (LinearLayout) favorPanel.findViewById(R.id.favor_item_list);
		this.requestCode = requestCode;
		favorPanel.setBackgroundDrawable(null);
		view.setOnClickListener(this);
		favorList.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		activity.selectFavor(requestCode);
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		
		if (requestCode == this.requestCode) {
			// A cancelled pick still counts as handled for this code, but it leaves both the panel
			// and the saved name unchanged.
			if (resultCode != Activity.RESULT_OK) {
				result = true;
			} else {
				// RESULT_OK without a favor extra comes from ClearFavorListener and clears the
				// selection.
				Favor favor = (data == null) ? null : data.getParcelableExtra("favor");
				if (favor != null) {
					updateFavor(favor);
				} else {
					updateNoFavor();
				}
				onFavorSelected(favor);
				result = true;
			}
		}
		
		return result;
	}
	
	public void updateNoFavor() {
		noFavorText.setVisibility(View.VISIBLE);
		favorPanel.setVisibility(View.GONE);
	}
	
	public void updateFavor(Favor favor) {
		LogUtil.d("favor name = " + favor.getName());
		noFavorText.setVisibility(View.GONE);
		favorPanel.setVisibility(View.VISIBLE);
		favorNameText.setText(favor.getName());
		// Old item views are removed so that the rebuilt list does not stack on top of the
		// previous favor's items.
		favorList.removeAllViews();
		List naturalList = favor.getNaturalList();
		List softList = favor.getSoftList();
		FavorListBuilder.buildList(activity.getApplicationContext(),
				favorList, naturalList, softList);
	}
	
	protected abstract void onFavorSelected(Favor favor);
}
