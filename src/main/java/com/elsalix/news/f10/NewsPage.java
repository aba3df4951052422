/*
 * Activity that shows one news channel configured by intent extras. onCreate reads the type,
 * title, name, code and request settings, and wires the back, back-frame and refresh controls. It
 * then registers the single channel in the pool under name and places a NewsDetailView on channel
 * 0 in the container. With f10_news_type present, it shows the title, time and content from the
 * intent. Without it, the page is requested by code through loadNews and onNewsLoaded.
 * handleMessage only logs dispatched content, with one text field masked.
 */
package com.elsalix.news.f10;

import com.app.util.AppLog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsalix.news.NewsDetailView;
import com.elsalix.news.NewsList;
import com.elsalix.news.NewsListener;
import com.lorsaren.gzgj.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新闻信息的页面类。可直接实例化进行使用。
 */
public class NewsPage extends F10
{
   //~ Instance/static variables .................................................

   protected ViewGroup    container = null;        // 目前显示的页面
   protected LayoutInflater inflater = null;

   /**
    * Stays -1 when the intent has no f10_news_type; -1 selects loading by code and the step-back
    * behaviour on back.
    */
   protected int newsType = 0;
   protected String title = "";
   protected String name = "";
   /**
    * The current info code; onNewsLoaded updates it, and the refresh paths reload with it.
    */
   protected String code = "";
   protected String reqType = "";
   protected String reqTypeId = "";

   protected View headLayout = null; 
   
   protected NewsDetailView newsList      = null;

   //~ Methods ...................................................................
   
   private static String maskContent(String regex, String content)
   {
	   // Replaces each match with group 1 followed by a fixed quoted placeholder, and returns the
	   // input unchanged if anything throws. For "content": "abc", the output is "content":
	   // followed directly by the quoted placeholder, with the space dropped.
	   String output = content;
	   try {
         Pattern pat = Pattern.compile(regex);
         Matcher mat = pat.matcher(content);
         StringBuffer sb = new StringBuffer();
         while (mat.find()) {
             String replaceStr = "$1\"这是内容，但不显示。\"";
             mat.appendReplacement(sb, replaceStr);
         }
         mat.appendTail(sb);
         AppLog.devLog.logDev(sb.toString());
         output = sb.toString();
       } catch (Exception ex) {
       }
	   return output;
   }   

   /**
    * 对服务器返回的市场新闻公告消息作出相应的处理。
    *
    * @param msg 从服务器接收到的新闻或公告消息对象。
    */
   @Override
   protected void handleMessage(Message msg)
   {
	   NewsMessage nm = (NewsMessage) msg.obj;
       MessageType type = nm.type;
       // Only the first key found is masked, tried in the order content, body, chi_news, chn_news;
       // NONE does nothing.
       switch (type)
       {
           case NEWS:
           case NOTICE:
           case ABNORMAL_CHANGE:
              // Null content skips masking, but the update line is still logged.
              if(nm.content!=null){
            	  String str = nm.content.toString();
            	  String regex="";
            	  if (str.contains("\"content\"")){
            		  regex = "(\"content\"\\:)\\s*\"(.+?)\"";
            		  str = maskContent(regex, str);
            	  }else if (str.contains("\"body\"")){
            		  regex = "(\"body\"\\:)\\s*\"(.+?)\"";
            		  str = maskContent(regex, str);
            	  }else if (str.contains("\"chi_news\"")){
            		  regex = "(\"chi_news\"\\:)\\s*\"(.+?)\"";
            		  str = maskContent(regex, str);
            	  }else if (str.contains("\"chn_news\"")){
            		  regex = "(\"chn_news\"\\:)\\s*\"(.+?)\"";
            		  str = maskContent(regex, str);
            	  }else{
            		  AppLog.devLog.logDev(str);
            	  }
                  
              }
        	  AppLog.devLog.logDev("更新新闻公告内容。");
              return;
       }
   }

   /**
    * Replaces whatever the container holds, the list view included, with one centred white text
    * view.
    */
   protected final void showMessage(String msg){
	   TextView tv = new TextView(this);
	   LayoutParams layout = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	   tv.setLayoutParams(layout);
	   tv.setPadding(15, 20, 15, 20);
	   tv.setText(msg);
	   tv.setTextSize(20);
	   tv.setTextColor(Color.WHITE);
	   tv.setGravity(Gravity.CENTER);
	   
	   container.removeAllViews();
	   container.addView(tv);
   }

   @Override
   protected NewsListener createCallback()
   {
     return new NewsPageDataCallback(this);
   }
   
   @Override
   protected void onNewsLoaded(NewsList list, String code)
   {
	   if(this.code.equals(code)==false){
		   this.code = code;
	   }
	    list.getPlainText();
	    // The pool chooses a detail or list request from the channel's flag.
	    pool.requestPage(this.code, list);
   }

   //~ Constructors ..............................................................

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      // Must run first, because it creates the pool that addChannel and NewsDetailView use below.
      super.onCreate(savedInstanceState);

      // 取消标题
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // requestWindowFeature has to come before setContentView, as Android requires.
      setContentView(R.layout.layout_f10_news);

      ViewGroup groupLayout = (ViewGroup) findViewById(R.id.f10_news);
      container = groupLayout;

      headLayout = findViewById(R.id.head_layout);
      inflater = LayoutInflater.from(this);

      Intent      intent = getIntent();
      String newsTitle;
      String time;
      String content;
      
      // Defaults to -1 when the extra is absent.
      newsType  = intent.getIntExtra("f10_news_type" , - 1);
      title = intent.getStringExtra("f10_news_title");
      name = intent.getStringExtra("f10_news_name");
      code   = intent.getStringExtra("f10_news_code");
      reqType   = intent.getStringExtra("f10_news_req_type");
      reqTypeId  = intent.getStringExtra("f10_news_req_typeid");

      Button backBtn = (Button) findViewById(R.id.back_btn);
      FrameLayout backBtnLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
      Button leftBtn = (Button) findViewById(R.id.left_btn);
      TextView titleView = (TextView) findViewById(R.id.title_view);
      titleView.setText(title);

      backBtn.setOnClickListener(new BackButtonListener(this));
      backBtnLayout.setOnClickListener(new BackLayoutListener(this));
      leftBtn.setOnClickListener(new RefreshListener(this));
      
      // currentCode equals name, so dispatchNews keeps list results only when name is one of its
      // known codes and the flag set by addChannel matches it.
      pool.setCurrentCode(name);
      // The pool was just created, so this channel becomes channel 0, the one that NewsDetailView
      // and loadNews use.
      pool.addChannel(name, reqType, reqTypeId);

      newsList = new NewsDetailView(this , pool , 0);
      newsList.setListener(new PageListener(this));
      container.addView(newsList.getRootView());
      
      if(newsType!=-1){
	      newsTitle = intent.getStringExtra("title");
	      time = intent.getStringExtra("time");
	      content = intent.getStringExtra("content");
	      newsList.showTitled(newsTitle, time, content);
      }else{
	      loadNews(code);
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
	   // Back is always consumed here; with newsType -1, the detail view's own back step is tried
	   // first, matching the two back click listeners.
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		   if(newsType != -1 ){
			   finish();
		   }else{
			   if(newsList.goBack())
				   return true;
			   finish();
		   }
           return true;
       }
       return super.onKeyDown(keyCode, event);
   }
}
