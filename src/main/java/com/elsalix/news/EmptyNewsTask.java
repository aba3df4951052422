/*
 * Posted by NewsDataPool.dispatchNews when a response parses to no items. On the handler thread it
 * hides the shared F10 progress bar, then tells the pool's callback that there is no more
 * information.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

final class EmptyNewsTask implements Runnable
{
   //~ Instance/static variables .................................................

   final NewsDataPool pool;
   final NewsList channel;

   //~ Methods ...................................................................

   @Override
   public final void run()
   {
	  F10.hideProgress();
      pool.callback.onNoMoreInfo();
   }

   //~ Constructors ..............................................................

   /**
    * Creates a new EmptyNewsTask object.
    */
   EmptyNewsTask(NewsDataPool p , NewsList c)
   {
      super();
      pool        = p;
      channel = c;
   }
}
