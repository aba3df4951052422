/*
 * NewsPage for use inside a group view. It does the same setup, but hides the header after the
 * base onCreate and sends pool updates to a NewsListListener instead of a NewsPageDataCallback.
 * Each load first resets the channel's page number, total count and items, then requests the page
 * for the code, so a reload starts over rather than adding to earlier pages. postRefreshTask
 * redraws the container through the handler.
 */
package com.elsalix.news.f10;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsList;
import com.elsalix.news.NewsListener;

/**
 * 包含在分组视图中的新闻信息页面。
 */
public class NewsPageInGroup extends NewsPage
{
   //~ Instance/static variables .................................................

   NewsItem detail = null;
   //~ Methods ...................................................................

   /**
    * 通过页面的Handler请求重绘内容容器。
    */
   static void postRefreshTask(NewsPageInGroup group)
   {
      // getHandler is set only in F10.onCreate, so call this on a page that has been created.
      group.getHandler().post(new ProgressRefreshTask(group));
   }

   /**
    * 对服务器返回的市场新闻公告消息作出相应的处理。
    *
    * @param msg 从服务器接收到的新闻或公告消息对象。
    */
   @Override
   protected final void handleMessage(Message msg)
   {
	   // The masking and logging are the same as in NewsPage.
	   super.handleMessage(msg);
   }

   /**
    * 加载指定信息ID的新闻信息内容。
    *
    * @param code 要加载的新闻信息内容的信息ID。
    */
   @Override
   protected final void onNewsLoaded(NewsList list , String code)
   {
      // Paging and items are reset before every load, so each request starts again from the first
      // page.
      list.resetPageNumber();
      list.resetTotalCount();
      list.clearItems();
      if(this.code.equals(code)==false){
          this.code = code;
      }
      list.getPlainText();
      pool.requestPage(this.code, list);
   }
   
   @Override
   protected final NewsListener createCallback()
   {
     return new NewsListListener(this);
   }

   //~ Constructors ..............................................................

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // Runs after NewsPage.onCreate has found headLayout; hiding it leaves the rest of the layout
      // in place.
      headLayout.setVisibility(View.GONE);
   }
}
