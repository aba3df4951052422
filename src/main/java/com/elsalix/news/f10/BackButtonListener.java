/*
 * Back button handler for NewsPage. A page opened with content in its intent (newsType not -1)
 * closes at once; a page loaded by code first lets its detail view step back and closes only when
 * goBack returns false.
 */
package com.elsalix.news.f10;

import android.view.View;

final class BackButtonListener implements View.OnClickListener
{
   //~ Instance/static variables .................................................

   final NewsPage page;

   //~ Methods ...................................................................

   @Override
   public final void onClick(View view)
   {
	   if(page.newsType != -1 ){
         page.finish();
	   }else{
		   if(page.newsList.goBack())
			   return;
		   page.finish();
	   }
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new BackButtonListener object.
    */
   BackButtonListener(NewsPage p)
   {
      super();
      page = p;
   }
}
