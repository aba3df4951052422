package com.lorsaren.bacai.market;

import android.view.View;

import com.app.session.MarketSession;
import com.lorsaren.bacai.MessageSender;

final class RefreshClickListener
  implements View.OnClickListener
{
  final JQuoteNewsTitle activity;
  
  RefreshClickListener(JQuoteNewsTitle activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    // Shares lastTime with item clicks, so a refresh within 800 ms of an item tap is dropped.
    if (Math.abs(this.activity.lastTime - System.currentTimeMillis()) >= 800L)
    {
      MessageSender.sendCode(86);
      MarketSession.getInstance().newsListManager
      
        .loadMore();
      JQuoteNewsTitle.navState = 2;
      this.activity.rowAdapter.notifyDataSetChanged();
    }
    this.activity.lastTime = System.currentTimeMillis();
  }
}
