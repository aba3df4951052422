/*
 * Click handler for the first tab. It stores 0 as the activity's type, which the save handler
 * later passes on, then calls selectTab(0).
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleTab0Listener
  implements View.OnClickListener
{
  final JQuoteTaxisTitleSetUp activity;
  
  TaxiTitleTab0Listener(JQuoteTaxisTitleSetUp activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.type = 0;
    this.activity.selectTab(0);
  }
}
