/*
 * Refresh button handler for NewsPage: it resets the detail view through refreshList, then reloads
 * the list for the current code through loadNews.
 */
package com.elsalix.news.f10;

import android.view.View;

final class RefreshListener implements View.OnClickListener
{
   //~ Instance/static variables .................................................

   final NewsPage page;

   //~ Methods ...................................................................

   @Override
   public final void onClick(View view)
   {
	  // The view is reset before the new request goes out.
	  page.newsList.refreshList();
      page.loadNews(page.code);
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new RefreshListener object.
    */
   RefreshListener(NewsPage p)
   {
      super();
      page = p;
   }
}
