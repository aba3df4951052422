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
    // Saves the order first, so the refreshed list reflects the saved state.
    JQuoteSelTaxiSetup.saveBlockOrder(this.activity);
    JQuoteSelTaxiSetup.refreshBlockList(this.activity);
  }
}
