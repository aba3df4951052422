/*
 * Adapter that builds one list row per entry of the activity's rowData. Each entry is a HashMap
 * whose "time" and "content" values fill the row's two TextViews. Row views are reused through a
 * holder kept in the view tag. Odd rows get a fixed background colour, and rows whose checkedFlags
 * entry is true show their content in grey rather than black.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.gzgj.R;

import java.util.HashMap;

final class NewsTitleAdapter
  extends BaseAdapter
{
  final JQuoteNewsTitle activity;
  private LayoutInflater inflater;
  
  public NewsTitleAdapter(JQuoteNewsTitle activity, Context context)
  {
    this.activity = activity;
    
    this.inflater = LayoutInflater.from(context);
  }
  
  public final int getCount()
  {
    return this.activity.rowData.size();
  }
  
  public final Object getItem(int position)
  {
    // getItem and getItemId return 0 for every position, so row data is reached only through the
    // activity's rowData.
    return 0;
  }
  
  public final long getItemId(int position)
  {
    return 0L;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    NewsTitleHolder holder = null;
    // A row is inflated only when no recycled view is passed in; otherwise the holder saved in its
    // tag is reused.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_newstitle, null);
      holder = new NewsTitleHolder(this);
      holder.timeView = ((TextView)convertView.findViewById(R.id.tvtitletime));
      holder.contentView = ((TextView)convertView.findViewById(R.id.tvtitlecontent));
      convertView.setTag(holder);
    }
    else
    {
      holder = (NewsTitleHolder)convertView.getTag();
    }
    holder.timeView
      .setText((CharSequence)((HashMap)this.activity.rowData.get(position))
      .get("time"));
    holder.contentView
      .setText((CharSequence)((HashMap)this.activity.rowData.get(position))
      .get("content"));
    convertView
      .setBackgroundColor((position & 0x1) == 1 ? 14935011 : 
      0);
    // A missing or non-Boolean flag is swallowed here, so the text keeps whatever colour the view
    // last had, possibly from another row.
    try
    {
      holder.contentView
        .setTextColor(
          ((Boolean)this.activity.checkedFlags.get(position)).booleanValue() ? 
          Color.rgb(
          128, 128, 
          128) : 
          Color.rgb(0, 
          0, 0));
    }
    catch (Exception e) {}
    return convertView;
  }
}
