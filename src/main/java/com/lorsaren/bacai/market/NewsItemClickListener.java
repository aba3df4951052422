package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.AdapterView;

import com.app.session.MarketSession;
import com.lorsaren.bacai.MessageSender;

final class NewsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final JQuoteNewsTitle activity;
  
  NewsItemClickListener(JQuoteNewsTitle activity)
  {
    this.activity = activity;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Set even when the click is ignored.
    JQuoteNewsTitle.requestMode = 3;
    // Clicks within 800 ms of the previous one are ignored. lastClickTime still updates, so rapid
    // taps keep extending the wait.
    if (Math.abs(this.activity.lastClickTime - System.currentTimeMillis()) >= 800L)
    {
      this.activity.selectedPosition = position;
      this.activity.checkedFlags.set(position, true);
      
      this.activity.selectedNewsId = 
        this.activity.newsData.items[position].newsId;
      MessageSender.sendCode(86);
      MarketSession.instance.newsManager
      
        .requestContent(position);
    }
    this.activity.lastClickTime = System.currentTimeMillis();
  }
}
