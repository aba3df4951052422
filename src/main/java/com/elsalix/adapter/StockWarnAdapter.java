/*
 * Shows stock price warnings, each a HashMap of string fields, as numbered rows with alternating
 * backgrounds, and lets one row at a time swap its number for edit and delete icons. The caller
 * picks that row with setSelectedPosition and resets it with clearSelection. Both call
 * notifyDataSetChanged so the list rebinds, and getView compares each position against the stored
 * index. Each row with data gets fresh WarnDeleteClickListener and WarnEditClickListener instances
 * holding its map, and these send the row's warn_id on when tapped.
 */
package com.elsalix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.lorsaren.gzgj.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public final class StockWarnAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList items;
    private Context context;

    /**
     * Index of the row that shows its edit controls, where -1 means none, as hasSelection checks;
     * it is never compared with getCount, so an index past the end simply matches no row.
     */
    private int selectedPosition = -1;

    public StockWarnAdapter(Context c, ArrayList lst)
    {
        this.inflater = LayoutInflater.from(c);
        this.items = lst;
        this.context = c;
    }

    public final void clearSelection()
    {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int pos)
    {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public final boolean hasSelection()
    {
        return selectedPosition != -1;
    }

    public final int getSelectedPosition()
    {
        return selectedPosition;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        StockWarnViewHolder holder;
        View v = convertView;

        // A null item still gets its number, but no click listeners. Its text views keep whatever
        // the recycled view last showed.
        HashMap data = (HashMap) items.get(position);

        if (v == null)
        {
            holder = new StockWarnViewHolder();
            v = inflater.inflate(R.layout.list_item_stock_warn, null);
            holder.backLayout = (LinearLayout) v
                    .findViewById(R.id.warnListBackLayout);

            holder.noText = (TextView) v.findViewById(R.id.tvWarnNo);
            holder.stockInfo = (TextView) v.findViewById(R.id.tvWarnStockInfo);
            holder.condition = (TextView) v
                    .findViewById(R.id.tvWarnStockCondition);
            holder.editIcon = (ImageView) v.findViewById(R.id.ivWarnEdit);
            holder.deleteIcon = (ImageView) v.findViewById(R.id.ivWarnDelete);
            holder.layoutNo = (LinearLayout) v.findViewById(R.id.layoutWarnNo);
            holder.layoutEdit = (RelativeLayout) v
                    .findViewById(R.id.layoutEditWarn);
            v.setTag(holder);
        }
        else
        {
            holder = (StockWarnViewHolder) v.getTag();
        }

        // The background is set on every bind because a recycled row may come from a position of
        // the other parity.
        if (position % 2 == 0)
        {
            holder.backLayout.setBackgroundColor(0xff1d2228);
        }
        else
        {
            holder.backLayout.setBackgroundColor(0xff101318);
        }

        // Only the selected row hides its number and shows the edit layout; every other row is
        // reset, which also undoes a recycled row that was selected before.
        if (position == selectedPosition)
        {
            holder.layoutNo.setVisibility(View.GONE);
            holder.layoutEdit.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.layoutNo.setVisibility(View.VISIBLE);
            holder.layoutEdit.setVisibility(View.GONE);
        }

        String top = "";
        String bottom = "";
        // The number is 1-based: position 0 shows the pop_warning text followed by 1.
        holder.noText.setText(context.getString(R.string.pop_warning)
                + (position + 1));

        if (data != null)
        {
            top = (String) data.get("warn_max_price");
            bottom = (String) data.get("warn_min_price");
            String price = (String) data.get("warn_new_price");
            String name = (String) data.get("warn_name");
            // A missing name or price prints as the word null, because plain string concatenation
            // is used.
            holder.stockInfo.setText(name + " " + price + "元");

            StringBuilder sb = new StringBuilder();
            // When AppUtils.hasAtMostThreeDecimals returns false, the bound is rounded half-up
            // (mode 4) to three places and turned back into text through a float; for example
            // 12.34567 becomes 12.346.
            if (!AppUtils.hasAtMostThreeDecimals(top))
            {
                top = "" + new BigDecimal(top).setScale(3, 4).floatValue();
            }
            if (!AppUtils.hasAtMostThreeDecimals(bottom))
            {
                bottom = "" + new BigDecimal(bottom).setScale(3, 4).floatValue();
            }

            // The flag only swaps which of the two font colors marks the upper bound and which
            // marks the lower one; the text is the same either way.
            if (AppConfig.getStorage().settingsState.hongzhangEnabled == true)
            {
                // A bound that is empty or exactly 0 is left out; if both are left out, only the
                // warn_gujia label is shown.
                if (!top.equals("") && !top.equals("0"))
                {
                    sb.append("<font color=#EC4C48>"
                            + context.getString(R.string.warn_up) + top
                            + "元</font>");
                }
                if (!bottom.equals("") && !bottom.equals("0"))
                {
                    sb.append("<font color=#30C445>"
                            + context.getString(R.string.warn_down) + bottom
                            + "元</font>");
                }
            }
            else
            {
                if (!top.equals("") && !top.equals("0"))
                {
                    sb.append("<font color=#30C445>"
                            + context.getString(R.string.warn_up) + top
                            + "元</font>");
                }
                if (!bottom.equals("") && !bottom.equals("0"))
                {
                    sb.append("<font color=#EC4C48>"
                            + context.getString(R.string.warn_down) + bottom
                            + "元</font>");
                }
            }
            // Html.fromHtml turns the font tags into colored spans, with the gray label placed
            // before the bound texts in upper-then-lower order.
            holder.condition.setText(Html.fromHtml("<font color=#9C9C9C>"
                    + context.getString(R.string.warn_gujia) + "</font>"
                    + sb.toString()));
        }
        // Listeners are replaced on every bind so that a recycled row never acts on the map of the
        // row it showed before.
        if (data != null)
        {
            holder.deleteIcon.setOnClickListener(new WarnDeleteClickListener(this,
                    data));
            holder.editIcon.setOnClickListener(new WarnEditClickListener(this, data));
        }
        else
        {
            holder.deleteIcon.setOnClickListener(null);
            holder.editIcon.setOnClickListener(null);
        }
        return v;
    }
}
