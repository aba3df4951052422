/*
 * Backs a short list of TimedValue items, showing one value and its count per row. Rows are reused
 * through a DlsListHolder stored as the view's tag. getCount reports the whole array, but only the
 * first ten rows are ever filled.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsanex.model.TimedValue;
import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

final class DlsListAdapter extends BaseAdapter {
    final DLSActivity activity;
    private LayoutInflater inflater;
    private TimedValue[] items;

    public DlsListAdapter(DLSActivity dLSActivity, Context context, TimedValue[] timedValueArr) {
        this.activity = dLSActivity;
        this.items = timedValueArr;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DlsListHolder holder;
        String bidCount;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.dls_list_item, null);
            holder = new DlsListHolder(this, (byte) 0);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_data1);
            holder.volumeText = (TextView) convertView.findViewById(R.id.tv_data2);
            convertView.setTag(holder);
        } else {
            holder = (DlsListHolder) convertView.getTag();
        }
        // Rows at position 10 or beyond keep their inflated or recycled content.
        if (position < 10) {
            long val = this.items[position].time;
            int num = this.items[position].count;
            // The time field, not a price, goes to formatQuantity with the arguments 1, false and
            // 0.
            holder.priceText.setText(AppUtils.formatQuantity(val, 1, false, 0));
            // The count is wrapped in parentheses; a count of 3 shows as "(3)".
            bidCount = "(" + num + ")";
            holder.volumeText.setText(bidCount);
        }
        return convertView;
    }
}
