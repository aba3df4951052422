/*
 * Click handler for tab 4. It records type 4 for the save handler, then calls selectTab with the
 * same index 4.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleTab4Listener
  implements View.OnClickListener
{
  final JQuoteTaxisTitleSetUp activity;
  
  TaxiTitleTab4Listener(JQuoteTaxisTitleSetUp activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.type = 4;
    this.activity.selectTab(4);
  }
}
