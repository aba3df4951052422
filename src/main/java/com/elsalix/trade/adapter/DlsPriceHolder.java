/*
 * Package-private holder for two Button and seven TextView references. It has no methods or logic.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.TextView;

final class DlsPriceHolder
{
  Button firstButton;
  Button secondButton;
  TextView firstText;
  TextView secondText;
  TextView thirdText;
  TextView fourthText;
  TextView fifthText;
  TextView sixthText;
  TextView seventhText;
}
