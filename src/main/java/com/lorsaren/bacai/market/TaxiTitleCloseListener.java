/*
 * Click handler that finishes the title setup activity without going through its save path.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleCloseListener
  implements View.OnClickListener
{
  final JQuoteTaxisTitleSetUp activity;
  
  TaxiTitleCloseListener(JQuoteTaxisTitleSetUp activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
