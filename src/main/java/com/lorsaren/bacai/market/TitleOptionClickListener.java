package com.lorsaren.bacai.market;

import android.view.View;

final class TitleOptionClickListener
  implements View.OnClickListener
{
  final JQuoteNewsTitle activity;
  
  TitleOptionClickListener(JQuoteNewsTitle activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    // Forwards the clicked view to the activity's title button handler.
    JQuoteNewsTitle.handleTitleButtonClick(this.activity, v);
  }
}
