/*
 * Adapter for the setup list, with one row per entry in blockNames. Each row has a checkbox
 * labelled with the block name and checked from blockVisible, plus up and down buttons. All three
 * controls take the block's id from blockIds as their view id. The listeners read that id from the
 * clicked view to find which block was touched.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.gzgj.R;

final class TaxiSetupAdapter
  extends BaseAdapter
{
  final JQuoteSelTaxiSetup activity;
  /**
   * One check listener serves every row and tells rows apart only by view id.
   */
  View.OnClickListener checkListener = new TaxiSetupCheckListener(this);
  private LayoutInflater inflater;
  
  public TaxiSetupAdapter(JQuoteSelTaxiSetup parent, Context context)
  {
    this.activity = parent;
    
    this.inflater = LayoutInflater.from(context);
  }
  
  public final int getCount()
  {
    return this.activity.blockNames.length;
  }
  
  public final Object getItem(int position)
  {
    return null;
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TaxiSetupHolder holder;
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.item_selsetup, null);
      holder = new TaxiSetupHolder(this, (byte) 0);
      
      holder.step = ((Button)convertView.findViewById(R.id.set_up));
      holder.downButton = ((Button)convertView.findViewById(R.id.set_down));
      holder.deleteBox = ((CheckBox)convertView.findViewById(R.id.set_delete));
      // This initial check is overwritten below by blockVisible on every bind.
      holder.deleteBox.setChecked(true);
      convertView.setTag(holder);
    } else {
      holder = (TaxiSetupHolder)convertView.getTag();
    }
    int blockid = this.activity.blockIds[position];
    // Ids are set again on each bind, so a recycled row carries the id of the block it now shows.
    // blockIds must be at least as long as blockNames.
    holder.deleteBox.setId(blockid);
    holder.step.setId(blockid);
    holder.downButton.setId(blockid);
    holder.deleteBox.setText(this.activity.blockNames[position]);
    holder.deleteBox.setFocusable(false);
    holder.deleteBox.setOnClickListener(this.checkListener);
    
    // New up and down listeners are created on every bind.
    holder.step.setOnClickListener(new TaxiSetupUpClickListener(this));
    holder.downButton.setOnClickListener(new TaxiSetupDownClickListener(this));
    // Setting the state in code doesn't fire the OnClickListener, so this bind doesn't write back
    // into the activity.
    holder.deleteBox.setChecked(this.activity.blockVisible[position]);
    return convertView;
  }
}
