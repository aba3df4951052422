/*
 * Supplies the rows of a drop-down list on the verify page from a list of strings. Each row is
 * inflated new, given the height of the height_item_verify_way dimension, and shows the string at
 * its position.
 */
package com.elsalix.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

import java.util.List;

final class DropDownAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Elements must be Strings, because getView casts each one.
     */
    private List items;

    final TradeVerifyPage page;

    public DropDownAdapter(TradeVerifyPage page, Context context, List items) {
        this.page = page;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Each id is simply the row's position.
        return i;
    }


    @Override
    public View getView(int pos, View view, ViewGroup p) {
        // Any recycled view is replaced, so a new row is inflated on every call and nothing from
        // an earlier row carries over.
        view = LayoutInflater.from(context).inflate(R.layout.item_drop_down, null);

        // getDimension returns pixels as a float; the cast truncates it.
        int height = (int) page.getResources().getDimension(R.dimen.height_item_verify_way);
        // Explicit params are needed because the row is inflated without a parent, so the layout
        // attributes of its root are not applied.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView text = (TextView) view.findViewById(R.id.tv_drop_down);
        text.setText((String) items.get(pos));
        return view;
    }
}
