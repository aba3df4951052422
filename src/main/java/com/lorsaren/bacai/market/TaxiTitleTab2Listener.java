/*
 * Click handler for tab 2. It sets type to 2 first, then selects tab 2; the two values must stay
 * the same.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleTab2Listener
  implements View.OnClickListener
{
  final JQuoteTaxisTitleSetUp activity;
  
  TaxiTitleTab2Listener(JQuoteTaxisTitleSetUp activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.type = 2;
    this.activity.selectTab(2);
  }
}
