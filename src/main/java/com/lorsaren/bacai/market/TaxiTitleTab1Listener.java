/*
 * Click handler for tab 1. It sets type to 1 before selectTab(1), so a later save uses that type.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleTab1Listener
  implements View.OnClickListener
{
  final JQuoteTaxisTitleSetUp activity;
  
  TaxiTitleTab1Listener(JQuoteTaxisTitleSetUp activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.type = 1;
    this.activity.selectTab(1);
  }
}
