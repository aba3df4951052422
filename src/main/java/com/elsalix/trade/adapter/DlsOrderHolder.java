/*
 * Package-private holder grouping eight TextView fields, one LinearLayout and two Button fields.
 * It has no methods or logic.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DlsOrderHolder
{
  TextView firstText;
  TextView secondText;
  TextView thirdText;
  TextView fourthText;
  TextView fifthText;
  TextView sixthText;
  TextView seventhText;
  TextView eighthText;
  LinearLayout rowLayout;
  Button firstButton;
  Button secondButton;
}
