/*
 * Holds one setup row's checkbox and up and down buttons; the byte constructor only exposes the
 * private one inside the package.
 */
package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

final class TaxiSetupHolder
{
  CheckBox deleteBox;
  Button step;
  Button downButton;
  final TaxiSetupAdapter adapter;
  
  private TaxiSetupHolder(TaxiSetupAdapter adapter) 
  {
    
	this.adapter = adapter;
  }
  
  TaxiSetupHolder(TaxiSetupAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
