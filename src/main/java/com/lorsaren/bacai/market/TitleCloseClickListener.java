/*
 * Click handler that finishes the news title activity and changes no other state.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TitleCloseClickListener
  implements View.OnClickListener
{
  final JQuoteNewsTitle activity;
  
  TitleCloseClickListener(JQuoteNewsTitle activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
