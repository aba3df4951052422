/*
 * Backs a nine-row list of the newest deals held in the activity's dataList. Rows run newest first
 * and each shows time, price and amount from one map entry. Rows are reused through a
 * DealRowHolder stored as the view's tag. The row count is fixed at nine, so the data is read
 * afresh every time a row is drawn.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

import java.util.Map;

final class DealDetailAdapter extends BaseAdapter {
    final DealDetailActivity activity;
    private LayoutInflater inflater;

    public DealDetailAdapter(DealDetailActivity dealDetailActivity, Context context) {
        this.activity = dealDetailActivity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return 9;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DealRowHolder holder;
        View retVal;
        // A new row is inflated and its three text views are looked up once and cached in the
        // holder; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new DealRowHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.new_stock_qy_item, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.deal_time);
            holder.priceText = (TextView) convertView.findViewById(R.id.deal_price);
            holder.amountText = (TextView) convertView.findViewById(R.id.deal_amount);
            convertView.setTag(holder);
        } else {
            holder = (DealRowHolder) convertView.getTag();
        }
        retVal = convertView;
        try {
            // Position p reads entry size-1-p, so the last element of dataList is drawn first;
            // with 12 entries, position 0 reads index 11 and position 8 reads index 3. With fewer
            // than nine entries the index goes below zero, the lookup throws, the catch swallows
            // it, and the row keeps whatever text it already had.
            holder.timeText.setText((String) ((Map) this.activity.dataList.get((this.activity.dataList.size() - 1) - position)).get("time"));
            // The price string is parsed to a float and formatted with formatChange against the
            // quote's askPrice3 and quoteFlagByte; applySignColor then colours the view and
            // returns the text shown.
            String priceStr = AppUtils.formatChange(Float.parseFloat((String) ((Map) this.activity.dataList.get((this.activity.dataList.size() - 1) - position)).get("price")), this.activity.stockInfo.askPrice3, this.activity.stockInfo.quoteFlagByte);
            String priceText = DealDetailActivity.applySignColor(holder.priceText, priceStr);
            holder.priceText.setText(priceText);
            // The amount is shown without its first character, while the full string, first
            // character included, is passed below to pick the colour.
            holder.amountText.setText(((String) ((Map) this.activity.dataList.get((this.activity.dataList.size() - 1) - position)).get("amount")).substring(1));
            this.activity.getParent();
            StockDetailPage.applySignColor(holder.amountText, (String) ((Map) this.activity.dataList.get((this.activity.dataList.size() - 1) - position)).get("amount"));
        } catch (Exception e) {
        }
        return retVal;
    }
}
