/*
 * Copies a checkbox's new state into the activity, using its view id as the block index.
 * blockVisible takes the boolean and blockOrder[id][1] takes 1 or 0, so unchecking id 2 sets
 * blockOrder[2][1] to 0.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.CheckBox;

final class TaxiSetupCheckListener
  implements View.OnClickListener
{
  final TaxiSetupAdapter adapter;
  
  TaxiSetupCheckListener(TaxiSetupAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View v)
  {
    int blockId = v.getId();
    boolean ischecked = ((CheckBox)v).isChecked();
    this.adapter.activity.blockVisible[blockId] = ischecked;
    if (ischecked) {
      this.adapter.activity.blockOrder[blockId][1] = 1;
    } else {
      this.adapter.activity.blockOrder[blockId][1] = 0;
    }
  }
}
