/*
 * Click handler for tab 3. It writes 3 into type, read when saving, and then asks the activity to
 * select tab 3.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleTab3Listener
  implements View.OnClickListener
{
  final JQuoteTaxisTitleSetUp activity;
  
  TaxiTitleTab3Listener(JQuoteTaxisTitleSetUp activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.type = 3;
    this.activity.selectTab(3);
  }
}
