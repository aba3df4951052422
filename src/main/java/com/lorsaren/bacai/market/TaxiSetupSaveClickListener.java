package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupSaveClickListener
  implements View.OnClickListener
{
  final JQuoteSelTaxiSetup activity;
  
  TaxiSetupSaveClickListener(JQuoteSelTaxiSetup activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    // Saves the order first, then closes the setup screen.
    JQuoteSelTaxiSetup.saveSetup(this.activity);
    JQuoteSelTaxiSetup.closeSetup(this.activity);
  }
}
