/*
 * Holds eight text views, one button and two image views, all tied to the WithdrawnAdapter given
 * at construction. Only the two-argument constructor can be called from outside the class, and it
 * delegates to the private one that stores the adapter.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class DlsQuoteHolder
{
  final WithdrawnAdapter adapter;

  TextView firstText;
  TextView secondText;
  TextView thirdText;
  TextView fourthText;
  TextView fifthText;
  TextView sixthText;
  TextView seventhText;
  TextView eighthText;
  Button actionButton;
  ImageView firstIcon;
  ImageView secondIcon;

  private DlsQuoteHolder(WithdrawnAdapter adapter2) {
    this.adapter = adapter2;
  }

  // The byte argument only distinguishes this constructor from the private one.
  DlsQuoteHolder(WithdrawnAdapter adapter2, byte b2) {
    this(adapter2);
  }
}
