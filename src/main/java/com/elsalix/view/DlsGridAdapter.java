/*
 * Backs a grid of cells built from a list of HashMaps. Each cell shows the map value stored under
 * the activity's current sortField key. The TextView itself is stored as the cell's tag instead of
 * a holder.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

final class DlsGridAdapter extends BaseAdapter {
    final DLSActivity activity;
    private LayoutInflater inflater;
    private ArrayList items;

    public DlsGridAdapter(DLSActivity dLSActivity, Context context, ArrayList arrayList) {
        this.activity = dLSActivity;
        this.items = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // The value returned follows sortField, so the same position yields a different value
        // after the key changes between "name" and "code".
        return ((HashMap) this.items.get(i)).get(this.activity.sortField);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView cellStr;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.dls_grid_item, null);
            cellStr = (TextView) convertView.findViewById(R.id.tv_data);
            convertView.setTag(cellStr);
        } else {
            cellStr = (TextView) convertView.getTag();
        }
        // Only the first 40 positions are filled; cells at 40 or beyond are returned as inflated
        // or recycled, with their old text.
        if (position < 40) {
            // A map whose "flag" value is "1" gets a highlight background; any other value, a
            // missing one included, gets colour 0.
            if ("1".equals(((HashMap) this.items.get(position)).get("flag"))) {
                cellStr.setBackgroundColor(-11709363);
            } else {
                cellStr.setBackgroundColor(0);
            }
            cellStr.setText((CharSequence) ((HashMap) this.items.get(position)).get(this.activity.sortField));
        }
        return convertView;
    }
}
