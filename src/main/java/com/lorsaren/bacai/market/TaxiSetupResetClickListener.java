/*
 * Click handler that calls closeSetup on the setup activity without first calling saveSetup,
 * unlike the save handler.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupResetClickListener
  implements View.OnClickListener
{
  final JQuoteSelTaxiSetup activity;
  
  TaxiSetupResetClickListener(JQuoteSelTaxiSetup activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    // Delegates to closeSetup on the owning activity.
    JQuoteSelTaxiSetup.closeSetup(this.activity);
  }
}
