/*
 * Supplies the list of DefaultSleepMode modes to a WakeupActivity dropdown. Each row shows the
 * mode's text and a divider tinted with the mode's color.
 */
package com.valmenix.relaxtime.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.DefaultSleepMode;
import com.valmenix.relaxtime.data.Mode;

import java.util.List;

final class ModeAdapter extends BaseAdapter {

    ModeAdapter(WakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        List<Mode> list = DefaultSleepMode.getModes();
        // A null mode list is treated as empty, so the dropdown shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the shared mode list on every call. It relies on getCount having confirmed that
        // this position exists.
        return DefaultSleepMode.getModes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModeViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view. Its ModeViewHolder is
            // stored in the tag for reuse.
            convertView = activity.getLayoutInflater().inflate(R.layout.spinner_dropdown_item, parent, false);
            viewHolder = new ModeViewHolder(convertView);
            convertView.setTag(viewHolder);
            ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
            // The icon is hidden once at inflation; a recycled row keeps that state.
            icon.setVisibility(View.GONE);
        } else {
            viewHolder = (ModeViewHolder) convertView.getTag();
        }
        Mode mode = (Mode) getItem(position);
        viewHolder.title.setText(mode.getText());
        viewHolder.divider.setBackgroundColor(mode.getColor());

        return convertView;
    }

    final WakeupActivity activity;

}
