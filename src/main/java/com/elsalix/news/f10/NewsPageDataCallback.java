/*
 * Applies pool updates to a NewsPage; it runs from tasks the pool posts through the page's
 * handler. An empty response either drops the list footer and shows a toast, or replaces the
 * container with a no-info message, depending on whether channel 0 already has items. A list
 * update shows the new list and restores the list view in the container. A content update copies
 * the content into the selected item of channel 0 and shows it.
 */
package com.elsalix.news.f10;

import android.content.res.Resources;
import android.widget.Toast;

import com.elsalix.news.NewsContent;
import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsList;
import com.elsalix.news.NewsListener;
import com.lorsaren.gzgj.R;

final class NewsPageDataCallback implements NewsListener
{
   //~ Instance/static variables .................................................

   final NewsPage page;

   //~ Methods ...................................................................

   @Override
   public final void onNoMoreInfo()
   {
	   NewsList list = page.pool.getChannel(0);
	   // Items already present means earlier pages loaded, so only the footer goes and the list
	   // stays.
	   if(list.getItemCount()>0){
		   page.newsList.removeFooter();
		   Toast.makeText(page, R.string.no_more_info,Toast.LENGTH_SHORT).show() ;
	   }else{
		   Resources res = page.getResources();
		   page.showMessage(res.getString(R.string.no_info_content));
	   }
	   return;
   }

   @Override
   public final void onListUpdated(NewsList originalList , NewsList list)
   {
      // 显示新闻标题列表。
      page.newsList.showNewsList(list);

      // Re-adding the list view undoes an earlier showMessage, which cleared the container.
      page.container.removeAllViews();
      page.container.addView(page.newsList.getRootView());
   }

   @Override
   public final void onContentUpdated(NewsContent content)
   {
      // When no item is returned for the current index, the content is ignored.
      NewsItem item = page.pool.getChannel(0).getItem(page.newsList.getCurrentIndex());
      if (item != null)
      {
         item.copyContent(content);
         page.newsList.showNews(item);
      }
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new NewsPageDataCallback object.
    */
   NewsPageDataCallback(NewsPage p)
   {
      super();
      page = p;
   }
}
