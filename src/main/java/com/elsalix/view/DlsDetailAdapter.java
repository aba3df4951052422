/*
 * Backs the tick list of the DLS screen from a TickData array, one row per tick. Each row shows
 * the time, the bid, the price change and a side letter with its colour. Row views are reused
 * through a DlsDetailHolder kept as the view's tag. Prices are formatted against the quote held by
 * the MarketSession singleton at the moment the row is drawn.
 */
package com.elsalix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.TickData;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

final class DlsDetailAdapter extends BaseAdapter {
    final DLSActivity activity;
    private LayoutInflater inflater;
    private TickData[] items;

    public DlsDetailAdapter(DLSActivity dLSActivity, Context context, TickData[] tickDataArr) {
        this.activity = dLSActivity;
        this.items = tickDataArr;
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
        DlsDetailHolder holder;
        View retVal;
        if (convertView == null) {
            holder = new DlsDetailHolder(this, (byte) 0);
            retVal = this.inflater.inflate(R.layout.dls_detail_list_item, null);
            holder.timeText = (TextView) retVal.findViewById(R.id.tv_data1);
            holder.priceText = (TextView) retVal.findViewById(R.id.tv_data2);
            holder.amountText = (TextView) retVal.findViewById(R.id.tv_data3);
            holder.sideText = (TextView) retVal.findViewById(R.id.tv_data4);
            retVal.setTag(holder);
        } else {
            holder = (DlsDetailHolder) convertView.getTag();
            retVal = convertView;
        }
        DosDateTime dt = new DosDateTime();
        // tickSymbol is decoded as a DOS date-time; only its hour and minute are used. For
        // example, hour 20 gives (20+8+24)%24 = 4, shown as " 04:mm" with a leading space.
        dt.fromDosDateTime((long) this.items[position].tickSymbol);
        // shift to UTC+8 and wrap into 0..23
        String gOkTimeStr = " " + AppUtils.padLeft((dt.hour + 8 + 24) % 24, 2) + ":" + AppUtils.padLeft(dt.minute, 2);
        holder.timeText.setText(gOkTimeStr);
        long buyPriceStr = this.items[position].tickBid;
        // The bid goes through formatQuantity with the arguments 1, false and 0.
        holder.priceText.setText(AppUtils.formatQuantity(buyPriceStr, 1, false, 0));
        // The tick price is formatted against the current quote's askPrice3 and quoteFlagByte, and
        // its first character is dropped for display.
        String buyAmountStr = AppUtils.formatChange(this.items[position].tickPrice, MarketSession.getInstance().currentQuote.askPrice3, MarketSession.getInstance().currentQuote.quoteFlagByte);
        holder.amountText.setText(buyAmountStr.substring(1));
        // The colour is reset first because a recycled row may still carry the previous tick's
        // colour. A flag other than 0, 1 or 2 keeps the old letter but gets this colour.
        holder.sideText.setTextColor(-7);
        // Flag 1 shows "B" and flag 2 shows "A", each in its theme colour; flag 0 shows "T" in the
        // neutral colour.
        if (this.items[position].tickFlagB == 1) {
            holder.sideText.setText("B");
            holder.sideText.setTextColor(ThemeResources.padding);
        } else if (this.items[position].tickFlagB == 2) {
            holder.sideText.setText("A");
            holder.sideText.setTextColor(ThemeResources.margin);
        } else if (this.items[position].tickFlagB == 0) {
            holder.sideText.setText("T");
            holder.sideText.setTextColor(-7);
        }
        return retVal;
    }
}
