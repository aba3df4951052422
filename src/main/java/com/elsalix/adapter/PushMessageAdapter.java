/*
 * Binds a list of StringRecord objects to fixed-height rows, one per element, with each record's
 * value as the title and its extra, passed through AppUtils.formatDate, as the time. For every row
 * it asks the shared DataIdDbHelper whether the record's name is stored as an id there. It colors
 * the title textgray when the id is found, and white when it is not found or the lookup throws.
 */
package com.elsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsanex.model.StringRecord;
import com.app.util.AppUtils;
import com.f.database.DataIdDbHelper;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;

public final class PushMessageAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList messages;
    private Context context;

    private int itemHeight;

    public PushMessageAdapter(Context c, ArrayList msgs)
    {
        this.inflater = LayoutInflater.from(c);
        this.messages = msgs;
        this.context = c;

        // Read once here so that every newly inflated row gets the same height without a resource
        // lookup per row.
        itemHeight = (int) c.getResources().getDimension(
                R.dimen.list_item_height);
    }

    @Override
    public final int getCount()
    {
        return messages.size();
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
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        PushMessageViewHolder holder;
        View v = convertView;

        if (v == null)
        {
            holder = new PushMessageViewHolder();
            v = inflater.inflate(R.layout.list_item_push_msg_normal, null);

            // Inflating with a null parent drops the layout's root layout parameters, so the
            // height is set explicitly here; recycled rows already carry it.
            v.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, itemHeight));

            holder.title = (TextView) v.findViewById(R.id.tvPushMsgTitle);
            holder.time = (TextView) v.findViewById(R.id.tvPushMsgTime);
            v.setTag(holder);
        }
        else
        {
            holder = (PushMessageViewHolder) v.getTag();
        }

        holder.title.setText(((StringRecord) messages.get(position)).value);
        holder.time.setText(AppUtils
                .formatDate(((StringRecord) messages.get(position)).extra));
        // Stays false if the lookup throws, so a failed database check gives the white title.
        boolean isRead = false;
        String id = ((StringRecord) messages.get(position)).name;
        try
        {
            isRead = DataIdDbHelper.getInstance(context).hasDataId(id);
        }
        catch (Exception e)
        {

        }
        int ic = context.getResources().getColor(R.color.white);
        int ig = context.getResources().getColor(R.color.textgray);

        // Both branches set a color because rows are recycled; leaving one out would keep the
        // previous row's color.
        if (!isRead)
        {
            holder.title.setTextColor(ic);
        }
        else
        {
            holder.title.setTextColor(ig);
        }
        return v;
    }
}
