/*
 * Handles a tap on a news title row, with taps debounced by an 800 ms window on lastTime. An
 * accepted tap sets the row's checked flag and stores the position and the item's code on the
 * activity. It then sends code 86 and asks the session's news list manager to open that position.
 */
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
    // navState becomes 3 on every tap, including taps that the debounce drops.
    JQuoteNewsTitle.navState = 3;
    // Clicks within 800 ms of the previous one are ignored. lastTime still updates, so rapid
    // taps keep extending the wait.
    if (Math.abs(this.activity.lastTime - System.currentTimeMillis()) >= 800L)
    {
      this.activity.selectedRow = position;
      this.activity.checkedFlags.set(position, true);
      
      this.activity.selectedNewsId = 
        this.activity.groupInfo.items[position].code;
      MessageSender.sendCode(86);
      MarketSession.instance.newsListManager
      
        .openItem(position);
    }
    this.activity.lastTime = System.currentTimeMillis();
  }
}
