/*
 * Plain holder of six TextView references and one Button. It has no behaviour of its own.
 */
package com.elsalix.trade.adapter;

import android.widget.Button;
import android.widget.TextView;

final class DlsBookHolder
{
  TextView firstText;
  TextView secondText;
  TextView thirdText;
  TextView fourthText;
  Button actionButton;
  TextView fifthText;
  TextView sixthText;
}
