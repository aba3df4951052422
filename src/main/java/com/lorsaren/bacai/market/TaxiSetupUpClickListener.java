package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupUpClickListener
  implements View.OnClickListener
{
  final TaxiSetupAdapter adapter;
  
  TaxiSetupUpClickListener(TaxiSetupAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View v)
  {
    // Records the tapped button on the activity before moveUp runs.
    this.adapter.activity.clickedView = v;
    JQuoteSelTaxiSetup.moveUp(this.adapter.activity);
  }
}
