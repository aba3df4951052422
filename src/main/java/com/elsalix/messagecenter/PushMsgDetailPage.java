/*
 * Shows one pushed message's title and content. Without start_flag "service", it asks
 * MarketSession for the content by info_id and fills the text views later, in handleCommand on
 * code 873. With that flag, it takes title and content from the extras, broadcasts a clear-count
 * action, lowers the matching unread counter in shared preferences and shows the text at once.
 * Both paths record the message id in DataIdDbHelper if it is not already there.
 */
package com.elsalix.messagecenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.f.database.DataIdDbHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class PushMsgDetailPage extends ActivityInterface
{
  private String title;
  private String content2;
  private String infoTypeName2;
  private String infoId2;
  private TextView titleView;
  private MarketSession dataManager;
  private Button backButton;
  
  protected void onCreate(Bundle savedInstanceState) {
    requestNoTitle();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_push_msg_content);
    dataManager = MarketSession.getInstance();
    title = ((String)getIntent().getExtras().getString("titles"));
    content2 = ((String)getIntent().getExtras().getString("content"));
    infoTypeName2 = ((String)getIntent().getExtras().getString("info_type_name"));
    infoId2 = ((String)getIntent().getExtras().getString("info_id"));
    
    // A missing start_flag becomes an empty string, which takes the request path below.
    String str = "";
    if (getIntent().getExtras().getString("start_flag") != null)
      str = getIntent().getExtras().getString("start_flag");
    
    if (!str.equals("service")) {
      String infoId = this.infoId2;
      this.dataManager.requestMessageContent(infoId);
    } else {
      Intent broadcastIntent = new Intent(getPackageName() + ".action.CLEAR_COUNT");
      sendBroadcast(broadcastIntent);
      String infoType = getIntent().getExtras().getString("info_type");
      SharedPreferences sharedPreferences = 
        getSharedPreferences("sharepreference", 0);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      int count;
      String key;
      // infoType "2" decrements warnPushNum and any other non-empty type decrements msgPushNum.
      // Counts never go below zero, e.g. 0 stays 0 and 3 becomes 2. A null or empty type changes
      // nothing before the commit.
      if ((infoType != null) && (!infoType.equals(""))) {
        if (infoType.equals("2")) {
          count = sharedPreferences.getInt("warnPushNum", 0);
          key = "warnPushNum";
          if (count > 0)
            count--;
          
        } else {
          count = sharedPreferences.getInt("msgPushNum", 0);
          key = "msgPushNum";
          if (count > 0) {
            count--;
          }
        }
        editor.putInt(key, count);
        // msgDBchanged is set only when a counter was updated.
        editor.putBoolean("msgDBchanged", true);
      }
      editor.commit();
      // infoId2 must be numeric here, because it is parsed to an int before it is stored.
      if (!DataIdDbHelper
        .getInstance(this).hasDataId(infoId2))
        DataIdDbHelper
          .getInstance(this).addDataId(Integer.parseInt(infoId2));
      
      ((TextView)findViewById(R.id.tvMsgDetailTitle)).setText(
        infoTypeName2 + "【" + title + "】");
      ((TextView)findViewById(R.id.tvMsgDetailContent)).setText(content2);
    }
    titleView = ((TextView)findViewById(R.id.title_view));
    titleView.setText(R.string.warn_deatail);
    backButton = ((Button)findViewById(R.id.back_btn));
    backButton.setOnClickListener(new BackClickListener(this));
  }
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }
  @Override
  public final void handleCommand(int command) {
    switch (command) {
    // 873: the requested message content is available
    case 873:
      title = dataManager.pushInfo.infoTitle;
      content2 = dataManager.pushInfo.infoContent;
      infoId2 = String.valueOf(dataManager.pushInfo.infoId);
      
      // The service path puts the category name before the title, but this path shows only the
      // bracketed title.
      if (!DataIdDbHelper
        .getInstance(this).hasDataId(infoId2)) {
        DataIdDbHelper
          .getInstance(this).addDataId(Integer.parseInt(infoId2));
      }
      ((TextView)findViewById(R.id.tvMsgDetailTitle)).setText(
        "【" + title + "】");
      ((TextView)findViewById(R.id.tvMsgDetailContent)).setText(content2);
    }
  }
}
