package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupDownClickListener
  implements View.OnClickListener
{
  final TaxiSetupAdapter adapter;
  
  TaxiSetupDownClickListener(TaxiSetupAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View v)
  {
    // Records the tapped button on the activity before moveDown runs.
    this.adapter.activity.clickedView = v;
    JQuoteSelTaxiSetup.moveDown(this.adapter.activity);
  }
}
