/*
 * Relays NewsDetailView events to a NewsPage. An item click asks the pool for that item's detail,
 * and a refresh reloads the list for the page's current code through loadNews.
 */
package com.elsalix.news.f10;

import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsListener2;

final class PageListener implements NewsListener2
{
   //~ Instance/static variables .................................................

   final NewsPage page;

   //~ Methods ...................................................................

   /**
    * 加载指定新闻项的新闻内容。
    *
    * @param item 要加载新闻内容的新闻项。
    */
   @Override
   @SuppressWarnings("unused") 
public final void onItemClick(final NewsItem item)
   {
	  // The detail returns through the pool's onResult as a content update.
	  page.pool.loadDetail(item);
   }

   /**
    * 重新加载当前代码的新闻列表。
    */
   @Override
   @SuppressWarnings("unused") 
public final void onRefresh()
   {
      // Goes through onNewsLoaded, so a NewsPageInGroup also resets its paging here.
      page.loadNews(page.code);
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new PageListener object.
    */
   PageListener(NewsPage p)
   {
      super();
      page = p;
   }
}
