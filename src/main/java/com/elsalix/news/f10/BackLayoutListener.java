/*
 * Click handler for the frame that holds the back button, with the same logic as
 * BackButtonListener. It closes when newsType is not -1; otherwise it closes only when the detail
 * view's goBack returns false.
 */
package com.elsalix.news.f10;

import android.view.View;

final class BackLayoutListener implements View.OnClickListener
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
    * Creates a new BackLayoutListener object.
    */
   BackLayoutListener(NewsPage p)
   {
      super();
      page = p;
   }
}
